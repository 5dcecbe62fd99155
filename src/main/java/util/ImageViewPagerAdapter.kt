/*
 * Shows menu items as image slides in a RecyclerView. Each holder loads the item's large image
 * with Glide, as an animated GIF when the URL mentions ".gif". For ad items, a tap on the image
 * opens the ad link. Holders get the adapter's constructor context, not the parent view's.
 */
package util

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.fennevia.main.model.MenuItem
import com.fennevia.mimi.R
import com.fennevia.mimi.databinding.ImageSliderItemBinding

class ImageViewPagerAdapter(private val context: Context, val menuItems: ArrayList<MenuItem>) :
    RecyclerView.Adapter<ImageViewPagerAdapter.ViewPagerHolder>() {

        class ViewPagerHolder(private var context : Context, private var itemHolderBinding: ImageSliderItemBinding) : RecyclerView.ViewHolder(itemHolderBinding.root) {

        fun bind(menuItem: MenuItem, position: Int) {
            val imageName = menuItem.lgImgURL
            // The match ignores case and looks anywhere in the string, so "a/B.GIF?x=1" takes the
            // GIF path. A null URL takes the static path, where fallback shows the placeholder.
            if (imageName != null && imageName.contains(".gif", true)) {
                Glide.with(context)
                    .asGif()
                    .load(menuItem.lgImgURL)
                    .placeholder(R.drawable.ic_image_placeholder)
                    .fallback(R.drawable.ic_image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(itemHolderBinding.imageView)
            }
            else {
                // Static images load at their original size instead of being scaled down to the
                // view.
                Glide.with(context)
                    .load(menuItem.lgImgURL)
                    .placeholder(R.drawable.ic_image_placeholder)
                    .fallback(R.drawable.ic_image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL)
                    .into(itemHolderBinding.imageView)

            }

            // Ad slides open their link in a custom tab
            if (menuItem.isAd.equals("Y", false) && menuItem.adURL != null && menuItem.adURL.length > 0) {
                // Holders are recycled, so the else branch clears the listener; otherwise a non-ad
                // slide could keep an earlier ad's click action.
                itemHolderBinding.imageView.setOnClickListener{
                    // The cast works only if the constructor context is an Activity; any other
                    // context makes the tap throw ClassCastException.
                    MIMIUtils.openURLInCustomTab(context as Activity, menuItem.adURL)
                }
            } else itemHolderBinding.imageView.setOnClickListener(null)
        }

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerHolder {
        val itemHolderBinding = ImageSliderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewPagerHolder(context, itemHolderBinding)
    }

    override fun onBindViewHolder(holder: ViewPagerHolder, position: Int) {
        holder.bind(menuItems[position], position)
    }

    override fun getItemCount(): Int {
        return menuItems.size
    }
}
