/*
 * Pages through the MenuItem list passed in the "menuItems" extra, starting at "currentMenuPos",
 * and reports each page selection to MIMIUtils.onImageViewed. Download and share both call
 * MIMIUtils.downloadFile with the large image URL of the page on screen and differ only in the
 * last flag. A banner ad fills bannerAdLayout, and up and back both pass through
 * MIMIUtils.onBackClickActionDone before the activity closes.
 */
package com.fennevia.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.fennevia.main.model.MenuItem
import com.fennevia.mimi.databinding.ActivityImageSlideBinding
import util.ImageViewPagerAdapter
import util.MIMIUtils

/** The full-screen images of a menu, opened on the tapped one, with download and share. */
class ImageSlideActivity : AppCompatActivity() {
    private lateinit var binding: ActivityImageSlideBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageSlideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra gives an empty list, so the pager has no pages.
        val menuItems = intent.getParcelableArrayListExtra<MenuItem>("menuItems") ?: ArrayList()
        binding.viewPager.adapter = ImageViewPagerAdapter(this, menuItems)
        // false jumps straight to the tapped image with no scroll animation.
        binding.viewPager.setCurrentItem(intent.getIntExtra("currentMenuPos", 0), false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                MIMIUtils.onImageViewed(this@ImageSlideActivity)
            }
        })
        binding.buttonDownload.setOnClickListener {
            MIMIUtils.downloadFile(this, menuItems[binding.viewPager.currentItem].lgImgURL, false)
        }
        binding.buttonShare.setOnClickListener {
            MIMIUtils.downloadFile(this, menuItems[binding.viewPager.currentItem].lgImgURL, true)
        }
        MIMIUtils.showBannerAd(this, binding.bannerAdLayout, "IMAGE_SLIDE")
    }

    override fun onDestroy() {
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered with this activity, so that case is swallowed and destruction goes on.
        try { unregisterReceiver(MIMIUtils.onFileDownloadComplete) } catch (ex: IllegalArgumentException) {}
        super.onDestroy()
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
