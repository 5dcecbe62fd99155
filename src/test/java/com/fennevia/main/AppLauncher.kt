package com.fennevia.main

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app (README: mvn -B test -Dtest=AppLauncher): the manifest's launcher activity under
 * Robolectric against the menu-service stand-in, then the screen it opens; prints what that shows.
 * Left out of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher : MenuServiceTest() {
    /**
     * Prints the home screen's title, each row, and the explore-more entry when one exists.
     */
    @Test fun start() {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The activity is resolved from the manifest's launcher entry instead of naming a class.
        val launcherName = app.packageManager.resolveActivity(main, 0)!!.activityInfo.name
        val launcher = Robolectric.buildActivity(Class.forName(launcherName) as Class<SplashActivity>, main).setup().get()
        waitFor { shadowOf(launcher).peekNextStartedActivity() != null }
        // Home is built from the intent the launcher started, so its extras carry over.
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        waitFor { home.adapter.itemCount > 0 }
        println("Screen: " + home.supportActionBar!!.title)
        home.adapter.menusFiltered.forEach { println(if (it.adView == "Y") "  [native ad]" else "  " + it.name) }
        if (home.adapter.isOtherCatExists) println("  [" + home.getString(com.fennevia.mimi.R.string.page_title_explore_more) + "]")
    }
}
