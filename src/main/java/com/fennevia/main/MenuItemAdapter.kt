/*
 * Shows menu entries in a RecyclerView, mixing normal image rows with native ad rows chosen per
 * item by its adView flag. The visible rows come from menus, while allMenus is kept only to build
 * the list handed to ImageSlideActivity when an image is tapped. setContext must be called before
 * any row binds, since both holders read activityContext and cast it to Activity for ads and click
 * handling. Favourite taps go back through onFavClick with the row position, and each row's
 * favourite icon is read from FavouritesSharedPreferencesManager by item id.
 */
package com.fennevia.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.fennevia.main.core.FavouritesSharedPreferencesManager
import com.fennevia.main.model.MenuItem
import com.fennevia.mimi.R
import com.fennevia.mimi.databinding.AdapterMenuItemBinding
import com.fennevia.mimi.databinding.AdapterNativeAdViewMenuItemScreenBinding
import util.MIMIUtils

class MenuItemAdapter(private val onFavClick: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Drives getItemCount, view types and binding, and is replaced wholesale by setMenuList.
     */
    var menus: MutableList<MenuItem> = mutableListOf()
    /**
     * Used only for the slideshow, so its order, not that of menus, sets the index passed on.
     */
    var allMenus: MutableList<MenuItem> = mutableListOf()

    lateinit var activityContext: Context

    fun setContext(context: Context) {
        activityContext = context
    }

    /**
     * Both lists are copied, so later changes to the caller's lists don't reach the adapter until
     * this is called again; the full refresh redraws every row.
     */
    fun setMenuList(menus: List<MenuItem>, menusWithAds: List<MenuItem>) {
        this.allMenus = menusWithAds.toMutableList()
        this.menus = menus.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_MENU_ITEM -> {
                val binding = AdapterMenuItemBinding.inflate(layoutInflater, parent, false)
                MenuItemViewHolder(binding)
            }

            TYPE_AD_VIEW -> {
                val binding =
                    AdapterNativeAdViewMenuItemScreenBinding.inflate(layoutInflater, parent, false)
                AdViewHolder(binding)
            }

            else -> {
                val binding = AdapterMenuItemBinding.inflate(layoutInflater, parent, false)
                MenuItemViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MenuItemViewHolder) {
            holder.bind(menus[position], position)
        } else if (holder is AdViewHolder) {
            // Ad rows show a native ad, so nothing from the item is shown.
            holder.bind(menus[position], position)
        }
    }

    override fun getItemCount(): Int {
        return menus.size
    }

    /**
     * An item counts as an ad only when adView equals exactly "Y"; any other value, including
     * null, gives a menu row.
     */
    override fun getItemViewType(position: Int): Int {
        val menuItem = menus[position]
        return if (menuItem.adView.equals("Y")) {
            TYPE_AD_VIEW
        } else {
            TYPE_MENU_ITEM
        }
    }

    inner class MenuItemViewHolder(val binding: AdapterMenuItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(menu: MenuItem, position: Int) {
            binding.name.text = menu.name
            // ALL disk caching stores both the original image and the cropped, rounded result; the
            // 40 is the corner radius in pixels.
            Glide.with(itemView.context).load(menu.imgURL).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_image_placeholder).transform(
                    CenterCrop(), RoundedCorners(40)
                ).into(binding.imageview)
            // The position is captured at bind time, so the callback gets the index the row had
            // when it was last bound.
            binding.imageviewFav.setOnClickListener {
                onFavClick(position)
            }
            // A stored value above zero marks the item as a favourite; a missing key reads as 0
            // and shows the empty heart.
            val count = menu._id?.let {
                FavouritesSharedPreferencesManager.getLong(activityContext, it, 0)
            }!!
            if (count > 0) {
                binding.imageviewFav.setImageDrawable(
                    AppCompatResources.getDrawable(
                        activityContext, R.drawable.ic_favourite_filled
                    )
                )
            } else {
                binding.imageviewFav.setImageDrawable(
                    AppCompatResources.getDrawable(
                        activityContext, R.drawable.ic_favourite
                    )
                )
            }

            binding.imageview.setOnClickListener {
                MIMIUtils.onClickActionDone(activityContext as Activity)
                val intent = Intent(activityContext, ImageSlideActivity::class.java)
                var currentMenuIndex = 0
                val newList = ArrayList<MenuItem>()
                // Ad rows are left out; the tapped item's index is taken in the filtered list
                allMenus.forEachIndexed { _, it ->
                    if (!it.adView.equals("Y")) {
                        newList.add(it)
                    }
                    // For allMenus [A, ad, B, C] and a tap on B, newList becomes [A, B, C] and
                    // currentMenuIndex is 1, the index inside newList right after B is added.
                    if (menu._id == it._id) {
                        currentMenuIndex = newList.indexOf(it)
                    }
                }
                // The slideshow gets the filtered items under "menuItems" and the start index
                // under "currentMenuPos".
                intent.putParcelableArrayListExtra("menuItems", newList)
                intent.putExtra("currentMenuPos", currentMenuIndex)
                activityContext.startActivity(intent)
            }
        }
    }

    inner class AdViewHolder(val binding: AdapterNativeAdViewMenuItemScreenBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(menuItem: MenuItem, position: Int) {
            // The item and position are not used; each bind asks for a native ad in the template
            // view, passing the "MENU_ITEM" string.
            MIMIUtils.showNativeAd(activityContext as Activity, binding.nativeAdTemplateView, "MENU_ITEM")
        }

    }

    companion object {
        /**
         * These ids only need to differ from each other.
         */
        private const val TYPE_MENU_ITEM = 1
        private const val TYPE_AD_VIEW = 2
    }
}
