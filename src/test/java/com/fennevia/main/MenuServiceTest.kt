package com.fennevia.main

import android.os.Looper
import com.fennevia.main.model.MimiConfigData
import com.fennevia.main.core.RetrofitService
import com.google.gson.Gson
import menuservice.MenuServiceStub
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import util.MIMIUtils
import java.time.Duration

/** Base of the app's tests: a fresh menu-service stand-in that the app's RetrofitService calls. */
abstract class MenuServiceTest {
    lateinit var service: MenuServiceStub

    @Before fun startMenuService() {
        service = MenuServiceStub()
        // The stub binds a free port, so the base URL differs in every test.
        System.setProperty("menuService.baseUrl", service.start())
        // Reset in every test, because the URL changes each time.
        RetrofitService.retrofitService = null
        // MIMIUtils keeps its ad counters in a static object, which outlives one test
        MIMIUtils.isInterstitialAdLoading = false
        // These two are set by reflection, not by plain assignment like the counters below.
        for (counter in listOf("onClickActionCount", "onBackClickActionCount")) {
            MIMIUtils::class.java.getDeclaredField(counter).apply { isAccessible = true }.setInt(null, 0)
        }
        MIMIUtils.menuItemRowsScrolledCount = 0
        MIMIUtils.menuCategoryChangedCount = 0
        MIMIUtils.imageViewedCount = 0
    }

    /** The stand-in's ad config, set as the launcher sets it. */
    fun useConfig(): MimiConfigData {
        val config = service.packages.getAsJsonObject("com.fennevia.mimi").get("config")
        MIMIApplication.getInstance().configData = Gson().fromJson(config, MimiConfigData::class.java)
        return MIMIApplication.getInstance().configData
    }

    @After fun stopMenuService() = service.stop()

    /** Runs the main looper until [done] holds: the stand-in answers on its own threads. */
    fun waitFor(done: () -> Boolean) {
        // At most 300 rounds of 20 ms looper time plus 20 ms sleep: about 6 s of each before it
        // fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        // One more check, so a condition met during the last sleep still passes.
        assertTrue("timed out", done())
    }
}
