/*
 * Checks under Robolectric when the app loads interstitial, native and banner ads. Tests drive
 * counters through clicks, back presses or MIMIUtils calls, then read the ad unit ids the app logs
 * under the Ads tag. Loads are compared as whole lists, so both order and count matter. Waiting
 * for isInterstitialAdLoading to clear keeps each step from starting while a load is still
 * running.
 */
package com.fennevia.main

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.fennevia.mimi.R
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import util.MIMIUtils

@RunWith(RobolectricTestRunner::class)
class AdsTest : MenuServiceTest() {
    /**
     * Returns the logged ids in order: a message such as "Interstitial load: x" becomes "x", and
     * any other Ads message is dropped.
     */
    private fun interstitialLoads() =
        ShadowLog.getLogsForTag("Ads").map { it.msg }.filter { it.startsWith("Interstitial load: ") }.map { it.substringAfter(": ") }

    private fun openHome(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The grid fills asynchronously, so tests wait for a row before clicking or counting.
        waitFor { activity.adapter.itemCount > 0 }
        return activity
    }

    @Test fun clickAndBackInterstitialsLoadOnTheirIntervals() {
        val config = useConfig()
        val activity = openHome()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // One click short of clickIntIntrvl must load nothing; with an interval of 3, two clicks
        // leave the list empty and the third loads clickIntAdId.
        repeat(config.clickIntIntrvl - 1) { grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick() }
        assertEquals(emptyList<String>(), interstitialLoads())
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(listOf(config.clickIntAdId), interstitialLoads())
        waitFor { !MIMIUtils.isInterstitialAdLoading }
        // The back counter is separate from the click counter: backClkIntIntrvl - 1 back actions
        // add nothing to the one load already logged.
        repeat(config.backClkIntIntrvl - 1) { MIMIUtils.onBackClickActionDone(activity) }
        assertEquals(1, interstitialLoads().size)
        MIMIUtils.onBackClickActionDone(activity)
        assertEquals(listOf(config.clickIntAdId, config.backClkIntAdId), interstitialLoads())
        // an interstitial that can't be shown on a finishing screen lets the next one load
        activity.finish()
        // Each of the two calls, made once loading has cleared, adds one clickIntAdId load, giving
        // four loads in total.
        repeat(2) { waitFor { !MIMIUtils.isInterstitialAdLoading }; MIMIUtils.showInterstitialAd(activity, "ON_CLICK_ACTION") }
        assertEquals(listOf(config.clickIntAdId, config.backClkIntAdId, config.clickIntAdId, config.clickIntAdId), interstitialLoads())
    }

    @Test fun categoryRowsAndImageCountersLoadTheirInterstitials() {
        val config = useConfig()
        val activity = openHome()
        repeat(config.intAdCtryCnge - 1) { MIMIUtils.onMenuItemCategoryChanged(activity) }
        assertEquals(emptyList<String>(), interstitialLoads())
        MIMIUtils.onMenuItemCategoryChanged(activity)
        assertEquals(listOf(config.intIdCatgry), interstitialLoads())
        waitFor { !MIMIUtils.isInterstitialAdLoading }
        // Rows are counted by the amount passed, so intAdCtryRowScroll - 1 rows and then 1 more
        // reach the threshold in two calls.
        MIMIUtils.onMenuItemRowsViewed(activity, config.intAdCtryRowScroll - 1)
        assertEquals(1, interstitialLoads().size)
        MIMIUtils.onMenuItemRowsViewed(activity, 1)
        assertEquals(listOf(config.intIdCatgry, config.intIdCatgry), interstitialLoads())
        waitFor { !MIMIUtils.isInterstitialAdLoading }
        repeat(config.intAdIntrvl) { MIMIUtils.onImageViewed(activity) }
        assertEquals(listOf(config.intIdCatgry, config.intIdCatgry, config.intId), interstitialLoads())
    }

    @Test fun homeGridGetsNativeAdRowsWhereInsertedAndEachBindsAnAd() {
        val config = useConfig()
        assertEquals(3, config.hmScreenNativAdIdRollCnt)
        val activity = openHome()
        // Ad rows are marked by adView == "Y" in the adapter's list; with a roll count of 3 the
        // only one expected sits at index 4.
        val adRows = activity.adapter.menusFiltered.indices.filter { activity.adapter.menusFiltered[it].adView == "Y" }
        assertEquals(listOf(4), adRows)
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerview)
        grid.scrollToPosition(4)
        waitFor { grid.findViewHolderForAdapterPosition(4) != null }
        val template = grid.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<TemplateView>(R.id.nativeAdTemplateView)
        // The ad arrives after the row is laid out and the load ends, so the test polls for
        // nativeAd instead of checking at once.
        waitFor { template.nativeAd != null }
        assertEquals(View.VISIBLE, template.visibility)
        assertEquals(listOf("Native load: " + config.hmScreenNativAdId),
            ShadowLog.getLogsForTag("Ads").map { it.msg }.filter { it.startsWith("Native") })
    }

    @Test fun bannerShowsForKnownScreensAndHidesOtherwise() {
        val activity = openHome()
        val layout = LinearLayout(activity)
        // Before useConfig runs, even a known screen leaves the layout GONE.
        MIMIUtils.showBannerAd(activity, layout, "MENU_ITEM")
        assertEquals(View.GONE, layout.visibility)
        val config = useConfig()
        MIMIUtils.showBannerAd(activity, layout, "UNKNOWN")
        assertEquals(View.GONE, layout.visibility)
        MIMIUtils.showBannerAd(activity, layout, "MENU_ITEM")
        assertEquals(View.VISIBLE, layout.visibility)
        // The banner is added as the layout's first child, with banId as its ad unit.
        assertEquals(config.banId, (layout.getChildAt(0) as AdView).adUnitId)
    }
}
