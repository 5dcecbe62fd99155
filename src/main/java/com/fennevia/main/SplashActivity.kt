package com.fennevia.main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.fennevia.main.core.MIMISharedPreference
import com.fennevia.main.core.MIMIViewModelFactory
import com.fennevia.main.core.MainRepository
import com.fennevia.main.core.RetrofitService

/**
 * The launcher: loads the ad config from the menu service, shows the open-app ad and then opens
 * MainActivity with this activity's extras (a notification's linkUrl among them).
 */
class SplashActivity : AppCompatActivity() {
    lateinit var viewModel: MainViewModel
    /**
     * Built in the field initialiser, before onCreate has run.
     */
    private val retrofitService = RetrofitService.getInstance(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, MIMIViewModelFactory(MainRepository(retrofitService))).get(MainViewModel::class.java)

        viewModel.configData.observe(this) { config ->
            if (config == null) return@observe
            val application = MIMIApplication.getInstance()
            application.configData = config
            application.openAppAdId = config.appOpnId
            MIMISharedPreference.putString(this, "OPEN_APP_AD_ID", config.appOpnId)
            // Without an id no ad is loaded, and the listener would never be called
            if (config.appOpnId.isEmpty()) {
                openMainActivity()
            } else {
                application.showAdIfAvailable(this, object : MIMIApplication.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        openMainActivity()
                    }
                })
            }
        }
        // Any error still moves on to MainActivity, with no config set.
        viewModel.errorMessage.observe(this) { openMainActivity() }

        viewModel.getConfig(packageName)
    }

    private fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // All extras are copied so a notification's linkUrl reaches MainActivity.
        this.intent.extras?.let { intent.putExtras(it) }
        startActivity(intent)
        // Finished so that Back from MainActivity doesn't return to the splash.
        finish()
    }
}
