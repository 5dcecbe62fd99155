/*
 * Checks the launcher's hand-off to the home screen and the app-level state it leaves: the config
 * from the service, the app-open ad id and the push token. launch starts the splash screen with a
 * linkUrl extra, waits for it to start the next activity, and returns that intent. Tests alter the
 * service's package data to reach the error and empty-id paths. They read results through
 * MIMIApplication, MIMISharedPreference and the Ads log tag.
 */
package com.fennevia.main

import android.content.Context
import android.content.Intent
import com.fennevia.main.core.MIMISharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LauncherTest : MenuServiceTest() {
    /**
     * A getter, so each use reads the current application instance.
     */
    private val app get() = MIMIApplication.getInstance()

    private fun launch(): Intent {
        val intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtra("linkUrl", "https://news.example/a")
        val launcher = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        waitFor { shadowOf(launcher).peekNextStartedActivity() != null }
        assertTrue(launcher.isFinishing)
        return shadowOf(launcher).nextStartedActivity
    }

    @Test fun launcherSetsConfigShowsOpenAppAdAndOpensHomeWithExtras() {
        val home = launch()
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals("https://news.example/a", home.getStringExtra("linkUrl"))
        val appOpenId = service.packages.getAsJsonObject("com.fennevia.mimi").getAsJsonObject("config")["appOpnId"].asString
        // The same id must appear in three places: the parsed config, openAppAdId and the
        // OPEN_APP_AD_ID preference.
        assertEquals(appOpenId, app.configData.appOpnId)
        assertEquals(appOpenId, app.openAppAdId)
        assertEquals(appOpenId, MIMISharedPreference.getString(app, "OPEN_APP_AD_ID", ""))
        assertTrue(ShadowLog.getLogsForTag("Ads").any { it.msg == "AppOpen show: $appOpenId" })
    }

    @Test fun configErrorStillOpensHome() {
        synchronized(service.packages) { service.packages.remove("com.fennevia.mimi") }
        // Without the package the config step fails, yet the hand-off still happens and the config
        // stays uninitialised.
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
        assertFalse(app.isConfigDataInitialised())
    }

    @Test fun emptyOpenAppIdOpensHomeWithoutAd() {
        synchronized(service.packages) {
            service.packages.getAsJsonObject("com.fennevia.mimi").getAsJsonObject("config").addProperty("appOpnId", "")
        }
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
        assertTrue(app.isConfigDataInitialised())
        // An empty id still counts as a loaded config but must produce no AppOpen log line.
        assertTrue(ShadowLog.getLogsForTag("Ads").none { it.msg.startsWith("AppOpen") })
    }

    @Test fun pushTokenIsSavedAndSentBackAsMobileRegId() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { MIMISharedPreference.getString(app, "APP_TOKEN_ID", "") != "" }
        val tokenId = MIMISharedPreference.getString(app, "APP_TOKEN_ID", "")!!
        assertEquals(setOf(tokenId), service.tokens.keys)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { service.requests.count { it.first == "mobile-token/app/save" } == 2 }
        val posts = service.requests.filter { it.first == "mobile-token/app/save" }.map { it.second }
        // The first post goes out before any id is saved, so its mobileRegId is empty. The second
        // sends the saved id with the same token.
        assertEquals("", posts[0]["mobileRegId"].asString)
        assertEquals(tokenId, posts[1]["mobileRegId"].asString)
        assertEquals(posts[0]["token"], posts[1]["token"])
        // The service still holds one entry, so the second save did not add another.
        assertEquals(setOf(tokenId), service.tokens.keys)
    }

    @Test fun tokenIdInOldPreferencesIsMovedAtStart() {
        val old = app.getSharedPreferences("mimi_general_shared_pref", Context.MODE_PRIVATE)
        old.edit().putString("APP_TOKEN_ID", "tok-7").commit()
        // Calling onCreate again reruns the app's start-up, which must move the id out of the old
        // file and leave that file empty.
        app.onCreate()
        assertEquals("tok-7", MIMISharedPreference.getString(app, "APP_TOKEN_ID", ""))
        assertTrue(old.all.isEmpty())
    }
}
