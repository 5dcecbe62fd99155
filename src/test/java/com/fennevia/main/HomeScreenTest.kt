/*
 * Drives MainActivity under Robolectric against the menu service from MenuServiceTest, checking
 * what the home and explore-more screens show and start. Each test opens a screen and waits for
 * the async load to fill the grid or show the no-content text. It then inspects the adapter, the
 * grid rows, the requests the service recorded, or the intents and dialogs Robolectric captured.
 * Several tests first change the service, by emptying a package's menus, failing the next call or
 * removing the network, to reach the empty and error paths.
 */
package com.fennevia.main

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.Filter
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.fennevia.mimi.R
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : MenuServiceTest() {
    /**
     * Ids of the menus the service returns for the home category, in the order the adapter must
     * keep.
     */
    private val mMenus = listOf("m1", "m2", "m3", "m4", "m5")

    private fun openHome(intent: Intent? = null): MainActivity {
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        val activity = controller.setup().get()
        // Either end state counts as loaded, so the empty-package test does not wait forever.
        waitFor { activity.adapter.itemCount > 0 || activity.findViewById<View>(R.id.textViewNoContent).isShown }
        return activity
    }

    private fun shownNames(activity: MainActivity): List<String> {
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // Only attached children are read. Rows without a name view, such as the explore-more row,
        // are skipped by mapNotNull.
        return (0 until grid.childCount).mapNotNull { grid.getChildAt(it).findViewById<TextView>(R.id.name)?.text?.toString() }
    }

    private fun rowAt(grid: RecyclerView, position: Int): View {
        // A row far down is not bound until it is scrolled into view, so the holder is polled
        // after the scroll.
        grid.scrollToPosition(position)
        waitFor { grid.findViewHolderForAdapterPosition(position) != null }
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test fun homeShowsTitleDrawerMenusAndExploreMore() {
        val activity = openHome()
        assertEquals(activity.getString(R.string.app_name), activity.supportActionBar!!.title)
        val drawer = activity.findViewById<NavigationView>(R.id.navigationView)
        assertEquals(6, drawer.menu.size())
        assertEquals(mMenus, activity.adapter.menusFiltered.map { it._id })
        // Five menus plus one row: the extra position is the explore-more row, which menusFiltered
        // does not hold.
        assertEquals(mMenus.size + 1, activity.adapter.itemCount)
        assertEquals(listOf("Mehndi Classic", "Bridal"), shownNames(activity).take(2))
        // The home screen asks for category "M"; the first recorded menu/app/list request is read
        // for its JSON body.
        assertEquals("M", service.requests.first { it.first == "menu/app/list" }.second["category"].asString)
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // Position 5, just past the last menu, must be the view whose id is layoutExploreMore.
        assertEquals(R.id.layoutExploreMore, rowAt(grid, mMenus.size).id)
    }

    @Test fun packageWithoutMenusShowsNoContent() {
        // The edit holds the packages monitor, so it does not interleave with other code that
        // locks the same object.
        synchronized(service.packages) { service.packages.getAsJsonObject("com.fennevia.mimi").add("menus", com.google.gson.JsonArray()) }
        val activity = openHome()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.textViewNoContent).visibility)
        // With no menus there is no explore-more row either, so the count is zero rather than one.
        assertEquals(0, activity.adapter.itemCount)
    }

    @Test fun failedCallShowsSnackbarAndRetryLoads() {
        // Only the first request fails, so the retry from the snackbar action goes through.
        service.failNext = 1
        val activity = openHome()
        waitFor { activity.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        val text = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.errorOccurred), text.text.toString())
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        waitFor { activity.adapter.itemCount > 0 }
        assertEquals(mMenus, activity.adapter.menusFiltered.map { it._id })
    }

    @Test fun noNetworkShowsErrorNoNetwork() {
        val context = RuntimeEnvironment.getApplication()
        // A null active network must make the screen report no network before any request, which
        // is why the request list stays empty.
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val activity = openHome()
        waitFor { activity.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }
        val text = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.errorNoNetwork), text.text.toString())
        assertTrue(service.requests.isEmpty())
    }

    @Test fun searchNarrowsGridAndEmptyQueryRestoresAdRows() {
        useConfig()
        val activity = openHome()
        // The snapshot is taken with ad rows present, so the final comparison proves that clearing
        // the query puts them back in place.
        val withAds = activity.adapter.menusFiltered.toList()
        assertTrue(withAds.any { it.adView == "Y" })
        // filtering runs off the main thread and must leave the shown rows alone until it publishes
        Filter::class.java.getDeclaredMethod("performFiltering", CharSequence::class.java)
            .apply { isAccessible = true }.invoke(activity.adapter.filter, "bri")
        assertEquals(withAds, activity.adapter.menusFiltered)
        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        val searchView = toolbar.menu.findItem(R.id.search_bar).actionView as SearchView
        searchView.setQuery("bri", false)
        // The filter publishes on a later pass, so the test polls until one row is left.
        waitFor { activity.adapter.menusFiltered.size == 1 }
        assertEquals("Bridal", activity.adapter.menusFiltered[0].name)
        // the explore-more row after the match still spans the whole grid
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerview)
        val spans = (grid.layoutManager as androidx.recyclerview.widget.GridLayoutManager).spanSizeLookup
        // Position 0 is the Bridal tile at span 1 and position 1 is the explore-more row at span
        // 2.
        assertEquals(listOf(1, 2), (0..1).map { spans.getSpanSize(it) })
        searchView.setQuery("", false)
        waitFor { activity.adapter.menusFiltered.size == withAds.size }
        assertEquals(withAds, activity.adapter.menusFiltered)
    }

    @Test fun exploreMoreAsksForOtherCategoryAndBackFinishes() {
        val home = openHome()
        val grid = home.findViewById<RecyclerView>(R.id.recyclerview)
        rowAt(grid, mMenus.size).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals("OTHER_CATEGORY", intent.getStringExtra("screenType"))
        // Cleared so that the next lookup of menu/app/list finds the explore screen's request, not
        // the home one.
        service.requests.clear()
        val explore = openHome(intent)
        assertEquals(home.getString(R.string.page_title_explore_more), explore.supportActionBar!!.title)
        assertEquals("O", service.requests.first { it.first == "menu/app/list" }.second["category"].asString)
        assertEquals(listOf("m6", "m7"), explore.adapter.menusFiltered.map { it._id })
        // Two menus and no extra row: the explore screen adds no explore-more row of its own.
        assertEquals(2, explore.adapter.itemCount)
        // Unlike home, back here finishes at once without the exit dialog.
        explore.onBackPressed()
        assertTrue(explore.isFinishing)
    }

    @Test fun drawerItemsStartWhatTheyShould() {
        val activity = openHome()
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        // nextStartedActivity removes the intent it returns, so each check below sees only the
        // activity its own action started.
        val started = shadowOf(activity)
        menu.performIdentifierAction(R.id.rate_us, 0)
        assertEquals("https://play.google.com/store/apps/details?id=com.fennevia.mimi", started.nextStartedActivity.dataString)
        menu.performIdentifierAction(R.id.shareApp, 0)
        val chooser = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("com.fennevia.mimi"))
        menu.performIdentifierAction(R.id.contact_us, 0)
        assertEquals(ContactUsActivity::class.java.name, started.nextStartedActivity.component!!.className)
        menu.performIdentifierAction(R.id.privacy, 0)
        assertEquals(PrivacyPolicyActivity::class.java.name, started.nextStartedActivity.component!!.className)
        menu.performIdentifierAction(R.id.disclaimer, 0)
        val disclaimer = ShadowDialog.getLatestDialog()
        assertTrue(disclaimer.isShowing)
        assertTrue(disclaimer.findViewById<TextView>(android.R.id.message).text.contains("inspiration"))
        menu.performIdentifierAction(R.id.exit, 0)
        // Exit must show a dialog holding btnStay, the button the back test uses to stay.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnStay) != null)
    }

    @Test fun backOnHomeShowsExitDialogAndStayClosesIt() {
        val activity = openHome()
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog takes the back press, so the activity is not finishing yet.
        assertFalse(activity.isFinishing)
        dialog.findViewById<Button>(R.id.btnStay).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test fun linkUrlOpensOnceInCustomTab() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        intent.putExtra("linkUrl", "https://news.example/offer")
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val opened = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://news.example/offer", opened.dataString)
        // Pausing and resuming must not open the link again; nothing new is started.
        controller.pause().resume()
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test fun contactUsOpensAnEmailToTheMakers() {
        val activity = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.buttonEmail).performClick()
        // The email intent sits inside a chooser, so it is read from EXTRA_INTENT.
        val email = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:" + activity.getString(R.string.contact_us_email), email.dataString)
        val privacy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        // Checked in the same test: the privacy screen takes its title from nav_privacy.
        assertEquals(privacy.getString(R.string.nav_privacy), privacy.supportActionBar!!.title)
    }
}
