/*
 * A RecyclerView adapter that lists Menu rows. Rows whose adView is "Y" show as native ad slots,
 * and one trailing "explore more" row can be added at the end. setMenuList keeps the full list in
 * menus and the shown list in menusFiltered, and the Filter narrows menusFiltered by name. Both
 * refresh paths clear the pool of the RecyclerView saved in onAttachedToRecyclerView, so the
 * adapter must be attached before either runs. setContext must also be called before binding,
 * because clicks and ad loading cast activityContext to an Activity.
 */
package com.fennevia.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.fennevia.mimi.R
import com.fennevia.mimi.databinding.AdapterExploreMoreHomeScreenBinding
import com.fennevia.mimi.databinding.AdapterMenuBinding
import com.fennevia.mimi.databinding.AdapterNativeAdViewHomeScreenBinding
import util.MIMIUtils

class MenuAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    var menus: List<Menu> = mutableListOf<Menu>()
    /**
     * These are the rows actually shown. Counting, view typing and binding all index into this
     * list, while menus stays the unfiltered source used for clicks and empty queries.
     */
    var menusFiltered: ArrayList<Menu> = ArrayList()
    lateinit var mRecyclerView: RecyclerView
    lateinit var activityContext: Context
    /**
     * When true, position menusFiltered.size becomes the explore-more row.
     */
    var isOtherCatExists = false
    /**
     * Used only to choose the originScreenType extra sent when a menu row is clicked.
     */
    var isOtherCategoryView = false

    fun setContext(context: Context) {
        activityContext = context
    }

    companion object {
        private const val TYPE_MENU_ITEM = 1
        private const val TYPE_AD_VIEW = 2
        private const val TYPE_EXPLORE_MORE_VIEW = 3
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val charString: String = charSequence?.toString() ?: ""
                // This runs off the main thread, so the shown list changes only in publishResults.
                val filtered: ArrayList<Menu>
                // An empty or null query publishes menus itself, so ad rows reappear along with
                // every menu.
                if (charString.isEmpty()) {
                    filtered = menus as ArrayList<Menu>
                } else {
                    val filteredList = ArrayList<Menu>()
                    for (row in menus) {
                        // Ad rows are dropped from any non-empty result, so a search shows only
                        // real menus. Matching is a case-insensitive substring test: "piz" keeps
                        // "Pizza". A null name never matches.
                        if (row.adView.equals("Y")) continue
                        if (row.name?.contains(charString, true) == true) {
                            filteredList.add(row)
                        }
                    }
                    filtered = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // A result with no values shows an empty list rather than keeping the previous
                // one.
                menusFiltered = if (filterResults?.values == null) {
                    ArrayList()
                } else {
                    filterResults.values as ArrayList<Menu>
                }

                // Pooled holders from the previous list are discarded before the full refresh, so
                // none of them is reused for the new rows.
                mRecyclerView.recycledViewPool.clear()
                notifyDataSetChanged()
            }
        }
    }

    fun setMenuList(menus: List<Menu>, isOtherCatExists: Boolean, isOtherCategoryView: Boolean) {
        // menus gets its own list, while menusFiltered holds the passed list itself, so later
        // filtering reassigns menusFiltered without touching menus.
        this.menus = menus.toMutableList()
        this.menusFiltered = menus as ArrayList<Menu>
        this.isOtherCatExists = isOtherCatExists
        this.isOtherCategoryView = isOtherCategoryView
        mRecyclerView.recycledViewPool.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_MENU_ITEM -> {
                val binding = AdapterMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MainViewHolder(binding)
            }
            TYPE_AD_VIEW -> {
                val binding = AdapterNativeAdViewHomeScreenBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AdViewHolder(binding)
            }
            TYPE_EXPLORE_MORE_VIEW -> {
                val binding = AdapterExploreMoreHomeScreenBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ExploreMoreViewHolder(binding)
            }
            else -> {
                val binding = AdapterMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MainViewHolder(binding)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            holder.bind(menusFiltered[position], position)
        } else if (holder is AdViewHolder) {
            holder.bind(menusFiltered[position], position)
        } else if (holder is ExploreMoreViewHolder) {
            holder.bind()
        }
    }

    override fun getItemCount(): Int {
        // One extra trailing row for the "explore more" entry
        return if (isOtherCatExists) {
            menusFiltered.size + 1
        } else {
            menusFiltered.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // If isOtherCatExists is false, the item count equals the size and this check never fires.
        // Example: 4 rows with the flag set give a count of 5, and position 4 returns
        // TYPE_EXPLORE_MORE_VIEW.
        if (position == menusFiltered.size) return TYPE_EXPLORE_MORE_VIEW
        // A null adView compares unequal to "Y", so that row is treated as a normal menu.
        return if (menusFiltered[position].adView.equals("Y")) TYPE_AD_VIEW else TYPE_MENU_ITEM
    }

    inner class MainViewHolder(val binding: AdapterMenuBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(menu: Menu, position: Int) {
            binding.name.text = menu.name
            Glide.with(itemView.context)
                .load(menu.imgURL)
                .placeholder(R.drawable.ic_image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(CenterCrop(), RoundedCorners(40))
                .into(binding.imageview)

            // On Click of Complete Layout
            binding.rootView.setOnClickListener {
                // MIMIUtils.onClickActionDone runs before the intent is built or started.
                MIMIUtils.onClickActionDone(activityContext as Activity)
                val intent = Intent(activityContext, MenuItemListActivity::class.java)
                intent.putExtra("menuName", menu.name)
                intent.putExtra("menuId", menu._id)
                intent.putExtra("screenType", "MENU_ITEMS")
                intent.putExtra("originScreenType", if (isOtherCategoryView) "EXPLORE_MORE" else "MAIN")

                // The next screen gets the unfiltered menus without ad rows, not the current
                // search result, so every real menu is passed even while a filter is active.
                val filteredMenuWithoutAdList = mutableListOf<Menu>()
                menus.forEachIndexed { index, menuItem ->
                    if (menuItem.adView.equals("Y").not()) {
                        filteredMenuWithoutAdList.add(menuItem)
                    }
                }

                intent.putParcelableArrayListExtra("menus", filteredMenuWithoutAdList as ArrayList<Menu?>)
                activityContext.startActivity(intent)
            }
        }
    }

    inner class AdViewHolder(val binding: AdapterNativeAdViewHomeScreenBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(menuItem: Menu, position: Int) {
            // The bound Menu and position are unused. The ad view is loaded with the "HOME" label
            // each time this holder is bound.
            MIMIUtils.showNativeAd(activityContext as Activity, binding.nativeAdTemplateView, "HOME")
        }
    }

    inner class ExploreMoreViewHolder(val binding: AdapterExploreMoreHomeScreenBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.layoutExploreMore.setOnClickListener {
                // No menu data is attached; the only extra sent is screenType set to
                // OTHER_CATEGORY.
                val intent = Intent(activityContext, MainActivity::class.java)
                intent.putExtra("screenType", "OTHER_CATEGORY")
                activityContext.startActivity(intent)
            }
        }
    }
}
