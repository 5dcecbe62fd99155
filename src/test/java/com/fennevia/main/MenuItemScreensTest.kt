/*
 * Robolectric tests that drive the menu item list, the favourites list and the image slider
 * against a local MenuServiceStub server, which MenuServiceTest starts before each test.
 * Activities are never started for real. openMenuFromHome taps a home grid cell and rebuilds the
 * next screen from the Intent that tap recorded, while openFavourites and openSlider build their
 * Intents by hand. Menus and items load asynchronously, so fragment and row poll with waitFor
 * until an adapter has rows or a view holder is bound, and they fail with "timed out" otherwise.
 * The tests then check adapters, views, recorded Intents, toasts, shared preferences and the
 * MIMIUtils counters that the base class zeroes.
 */
package com.fennevia.main

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fennevia.main.core.FavouritesSharedPreferencesManager
import com.fennevia.main.core.MIMISharedPreference
import com.fennevia.main.model.MenuItem
import com.fennevia.mimi.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import util.MIMIUtils

@RunWith(RobolectricTestRunner::class)
class MenuItemScreensTest : MenuServiceTest() {
    /**
     * A getter rather than a stored value, so each read returns the application Robolectric
     * created for the test now running.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun fragment(activity: MenuItemListActivity, menuId: String?): MenuItemListFragment {
        // A fragment only counts once its adapter has rows. A null menuId matches the favourites
        // fragment, whose arguments carry no "menuId", because getString gives null for a missing
        // key.
        waitFor {
            activity.supportFragmentManager.fragments.filterIsInstance<MenuItemListFragment>()
                .any { it.requireArguments().getString("menuId") == menuId && it.adapter.itemCount > 0 }
        }
        return activity.supportFragmentManager.fragments.filterIsInstance<MenuItemListFragment>()
            .first { it.requireArguments().getString("menuId") == menuId }
    }

    /** Taps the home grid's menu at [position] and opens the screen that the tap starts. */
    private fun openMenuFromHome(position: Int): MenuItemListActivity {
        // setup() takes the activity through create, start and resume. The grid still stays empty
        // until the service answers, hence the wait below.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { home.adapter.itemCount > 0 }
        // findViewHolderForAdapterPosition is null for a cell that has not been laid out, so the
        // !! fails fast on a position the grid does not show.
        home.findViewById<RecyclerView>(R.id.recyclerview).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Robolectric only records startActivity, so the recorded Intent is replayed into a new
        // activity. Reading it consumes it.
        return Robolectric.buildActivity(MenuItemListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    private fun row(fragment: MenuItemListFragment, position: Int): View {
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        waitFor { grid.findViewHolderForAdapterPosition(position) != null }
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun openFavourites(): MenuItemListActivity {
        // "FAVOURITES" switches the list activity to the favourites mode, which the tests check by
        // its hidden tabs and its null menuId.
        val intent = Intent(context, MenuItemListActivity::class.java).putExtra("screenType", "FAVOURITES")
        return Robolectric.buildActivity(MenuItemListActivity::class.java, intent.putExtra("menuName", "Favourites")).setup().get()
    }

    private fun openSlider(items: List<MenuItem>, position: Int): ImageSlideActivity {
        val intent = Intent(context, ImageSlideActivity::class.java)
            .putParcelableArrayListExtra("menuItems", ArrayList(items)).putExtra("currentMenuPos", position)
        return Robolectric.buildActivity(ImageSlideActivity::class.java, intent).setup().get()
    }

    private fun item(id: String, url: String, isAd: String = "N", adUrl: String? = null) =
        MenuItem(id, url, url, id, null, "N", isAd, adUrl, "1")

    @Test fun menuFromHomeShowsTabsOnTappedMenuAndItemsWithoutImageAds() {
        // useConfig loads the ad config, so the list inserts ad rows, which this test filters out
        // below.
        useConfig()
        val activity = openMenuFromHome(1)
        assertEquals("Bridal", activity.supportActionBar!!.title)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(5, tabs.tabCount)
        // The selected tab equals the tapped grid position (1), not the first tab.
        assertEquals(1, tabs.selectedTabPosition)
        assertEquals(listOf("m2-i1", "m2-i2"), fragment(activity, "m2").adapter.menus.map { it._id })
        assertEquals("Full Hand Bridal", row(fragment(activity, "m2"), 0).findViewById<TextView>(R.id.name).text.toString())
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 0
        val first = fragment(activity, "m1")
        // The base class zeroes this counter before each test, so 1 means the single page switch
        // just made.
        assertEquals(1, MIMIUtils.menuCategoryChangedCount)
        // adView "Y" marks inserted ad rows. Of the four items in allMenus, only three reach the
        // visible rows, and m1-i2 is left out.
        assertEquals(listOf("m1-i1", "m1-i3", "m1-i4"), first.adapter.menus.filter { it.adView != "Y" }.map { it._id })
        assertEquals(4, first.adapter.allMenus.size)
    }

    @Test fun favouriteIconTogglesTheFavourite() {
        val fragment = fragment(openMenuFromHome(0), "m1")
        val icon = { row(fragment, 0).findViewById<ImageView>(R.id.imageviewFav) }
        icon().performClick()
        // The drawable changes asynchronously, so the test polls for it. The stored value flips
        // between 1 and 0 under the item's id.
        waitFor { shadowOf(icon().drawable).createdFromResId == R.drawable.ic_favourite_filled }
        assertEquals(1L, FavouritesSharedPreferencesManager.getLong(context, "m1-i1", 0))
        icon().performClick()
        waitFor { shadowOf(icon().drawable).createdFromResId == R.drawable.ic_favourite }
        assertEquals(0L, FavouritesSharedPreferencesManager.getLong(context, "m1-i1", 0))
    }

    @Test fun favouritesScreenShowsExactlyTheFavourites() {
        // Each toggle marks one id as a favourite. Ids from two different menus show that the
        // screen gathers favourites across menus.
        FavouritesSharedPreferencesManager.toggle(context, "m1-i3")
        FavouritesSharedPreferencesManager.toggle(context, "m3-i2")
        val activity = openFavourites()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tabLayout).visibility)
        assertEquals(setOf("m1-i3", "m3-i2"), fragment(activity, null).adapter.menus.map { it._id }.toSet())
    }

    @Test fun favouritesScreenWithoutFavouritesShowsNoContent() {
        val activity = openFavourites()
        waitFor { activity.findViewById<View>(R.id.textViewNoContent)?.visibility == View.VISIBLE }
        // service.requests records every POST, so this proves the empty screen shows without
        // asking for any items.
        assertTrue(service.requests.none { it.first == "menu-item/app/list" })
    }

    @Test fun sliderOpensOnTappedItemWithNonAdRows() {
        useConfig()
        val list = openMenuFromHome(0)
        val fragment = fragment(list, "m1")
        assertEquals("Y", fragment.adapter.menus[2].adView)
        // Row 1 shows m1-i3, since m1-i2 is not among the rows. Its index in the four-item list
        // sent to the slider is 2, which is why the pager opens on 2.
        row(fragment, 1).findViewById<View>(R.id.imageview).performClick()
        val intent = shadowOf(list).nextStartedActivity
        val slider = Robolectric.buildActivity(ImageSlideActivity::class.java, intent).setup().get()
        val pager = slider.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(listOf("m1-i1", "m1-i2", "m1-i3", "m1-i4"), intent.getParcelableArrayListExtra<MenuItem>("menuItems")!!.map { it._id })
        assertEquals(2, pager.currentItem)
        assertEquals(4, pager.adapter!!.itemCount)
    }

    @Test fun downloadCompletionSavesAndCounts() {
        val downloads = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The earlier request takes an id, so the app's own download is the one with id 1.
        downloads.enqueue(DownloadManager.Request(Uri.parse("http://127.0.0.1/earlier.png"))) // the host's ids start at 1
        val slider = openSlider(listOf(item("a", "http://127.0.0.1/a.png"), item("b", "http://127.0.0.1/b.png?size=large")), 1)
        // The button is clicked twice, but only request 1 is inspected and completed, and the
        // count afterwards is 1.
        repeat(2) { slider.findViewById<View>(R.id.buttonDownload).performClick() }
        val id = 1L
        val request = shadowOf(shadowOf(downloads).getRequest(id))
        assertEquals("http://127.0.0.1/b.png?size=large", request.uri.toString())
        // The title ends in .png although the URL ends in a query string, so the file name is not
        // just the text after the URL's last dot.
        assertTrue(request.title.toString(), request.title.endsWith(".png"))
        slider.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        waitFor { ShadowToast.getTextOfLatestToast() == context.getString(R.string.msg_file_saved) }
        assertEquals(1, MIMISharedPreference.getInt(context, "IMG_DOWNLOAD_COUNT", 0))
    }

    @Test fun shareDownloadCompletionOpensChooserWithTheFile() {
        val downloads = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloads.enqueue(DownloadManager.Request(Uri.parse("http://127.0.0.1/earlier.png")))
        // Android's public Download folder sits in external storage; Robolectric puts them apart
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        val slider = openSlider(listOf(item("a", "http://127.0.0.1/a.png")), 0)
        slider.findViewById<View>(R.id.buttonShare).performClick()
        // Android hands a receiver registered on an activity that activity; Robolectric its base context
        MIMIUtils.onFileDownloadComplete.onReceive(slider, Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L))
        val chooser = shadowOf(slider).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(stream.toString(), stream.scheme == "content" && stream.toString().endsWith(".png"))
        // A download started by Share opens the chooser and leaves the saved-image count at 0.
        assertEquals(0, MIMISharedPreference.getInt(context, "IMG_DOWNLOAD_COUNT", 0))
    }

    @Test fun onlyAnAdSlideOpensItsUrlAfterPageViewsAreReused() {
        val normal = (1..8).map { item("n$it", "http://127.0.0.1/n$it.png") }
        // One ad slide followed by eight plain slides gives nine pages, and only slide 0 carries
        // an ad URL.
        val slider = openSlider(listOf(item("ad", "http://127.0.0.1/ad.png", "Y", "https://ads.example/offer")) + normal, 0)
        val pager = slider.findViewById<ViewPager2>(R.id.viewPager)
        val pages = pager.getChildAt(0) as RecyclerView
        fun tap(position: Int) {
            // Jumping straight to a page, with no smooth scroll, makes the pager recycle page
            // views.
            pager.setCurrentItem(position, false)
            waitFor { pages.findViewHolderForAdapterPosition(position) != null }
            pages.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.imageView).performClick()
        }
        // Visiting page 8 before page 0 makes page 0 bind to a reused view. The ad URL must still
        // open from there.
        for (position in listOf(8, 0)) tap(position)
        // Reading nextStartedActivity consumes the ad Intent, so the null check below sees only
        // the taps on pages 1 to 8.
        assertEquals("https://ads.example/offer", shadowOf(slider).nextStartedActivity.dataString)
        for (position in 1..8) tap(position)
        assertNull(shadowOf(slider).nextStartedActivity)
    }

    @Test fun slideShowsThePlaceholderUntilItsImageComes() {
        // Both image URLs are null, so no load ever replaces the placeholder.
        val slider = openSlider(listOf(MenuItem("a", null, null, "a", null, "N", "N", null, "1")), 0)
        val pages = slider.findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView
        val image = pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.imageView)
        assertEquals(R.drawable.ic_image_placeholder, shadowOf(image.drawable).createdFromResId)
    }

    @Test fun urlWithoutDotShowsError() {
        // The URL contains no dot at all, so no file extension can be taken from it and the
        // download stops with the error toast.
        val slider = openSlider(listOf(item("a", "content://images/no-extension")), 0)
        slider.findViewById<View>(R.id.buttonDownload).performClick()
        assertEquals(context.getString(R.string.errorOccurred), ShadowToast.getTextOfLatestToast())
    }
}
