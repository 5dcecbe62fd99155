/*
 * Builds a ViewPager2 of MenuItemListFragment pages. When screenType is "FAVOURITES" it shows one
 * favourites page and hides the tabs. Otherwise it adds one page per Menu in the "menus" extra,
 * names each tab after its menu and opens on the page of "menuId". Page changes are reported to
 * MIMIUtils.onMenuItemCategoryChanged, each screen type shows its own banner tag, and up and back
 * pass through MIMIUtils.onBackClickActionDone.
 */
package com.fennevia.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.fennevia.mimi.databinding.ActivityMenuItemListBinding
import com.google.android.material.tabs.TabLayoutMediator
import unnamed.MenusPagerAdapter
import util.MIMIUtils

/** A menu's items, one tab per menu of the list it was opened from, or the favourite items. */
class MenuItemListActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMenuItemListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMenuItemListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra("menuName")

        val pagerAdapter = MenusPagerAdapter(this)
        // The favourites branch returns early, so it gets neither a tab mediator nor a page-change
        // callback.
        if (intent.getStringExtra("screenType") == "FAVOURITES") {
            pagerAdapter.addFragment(MenuItemListFragment.newInstance(null, "FAVOURITES"))
            binding.viewPager.adapter = pagerAdapter
            binding.tabLayout.visibility = View.GONE
            MIMIUtils.showBannerAd(this, binding.bannerAdLayout, "FAV_MENU_ITEM")
            return
        }

        val menus = intent.getParcelableArrayListExtra<Menu>("menus") ?: ArrayList()
        menus.forEach { pagerAdapter.addFragment(MenuItemListFragment.newInstance(it._id, "MENU_ITEMS")) }
        binding.viewPager.adapter = pagerAdapter
        // Tab titles are read by position from the same menus list the pages were added from, so
        // tabs and pages stay in step.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = menus[position].name
        }.attach()
        val menuId = intent.getStringExtra("menuId")
        // indexOfFirst gives -1 when menuId is null or matches no menu, and maxOf turns that into
        // page 0. For example, menus with ids a, b and c and a menuId of "b" open page 1.
        binding.viewPager.setCurrentItem(maxOf(0, menus.indexOfFirst { it._id == menuId }), false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                MIMIUtils.onMenuItemCategoryChanged(this@MenuItemListActivity)
            }
        })
        MIMIUtils.showBannerAd(this, binding.bannerAdLayout, "MENU_ITEM")
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        MIMIUtils.onBackClickActionDone(this)
        super.onBackPressed()
    }
}
