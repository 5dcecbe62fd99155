/*
 * Holds the process-wide application instance, reads the stored open-app ad unit id at startup,
 * starts the Mobile Ads SDK and drives app open ads through an inner manager. Callers go through
 * showAdIfAvailable, which records the activity and either shows a cached ad younger than four
 * hours or starts a load, and a finished load shows the ad at once in the last recorded activity.
 * The manager's isLoadingAd and isShowingAd flags keep a second load or a second show from
 * overlapping the first. onCreate must run before getInstance or any ad call, since instance and
 * the manager are lateinit. It also moves an APP_TOKEN_ID left in an older general preferences
 * file into MIMISharedPreference and clears that file.
 */
package com.fennevia.main

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.fennevia.main.core.MIMISharedPreference
import com.fennevia.main.model.MimiConfigData
import java.util.Date

/** Application class that initializes the Mobile Ads SDK and loads and shows app open ads.  */
class MIMIApplication : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * getInstance reads a lateinit field, so calling it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        private lateinit var instance: MIMIApplication
        fun getInstance() = instance
    }
    private lateinit var appOpenAdManager: AppOpenAdManager
    /**
     * The activity a freshly loaded ad is shown in, set by onActivityCreated and by the public
     * showAdIfAvailable.
     */
    private var currentActivity: Activity? = null
    /**
     * When this id is empty, loadAd makes no request, so no ad is ever loaded.
     */
    lateinit var openAppAdId: String
    private val TAG = "MIMIApplication"
    /**
     * Reading this before it is assigned throws, which is why isConfigDataInitialised exists.
     */
    lateinit var configData: MimiConfigData

    override fun onCreate() {
        super.onCreate()
        instance = this
        openAppAdId = MIMISharedPreference.getString(this,"OPEN_APP_AD_ID","").toString()
        // The completion listener is empty, so nothing waits for the SDK to be ready before loads
        // are requested.
        MobileAds.initialize(this) {}

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // The manager must exist before onActivityCreated or showAdIfAvailable reads it, or the
        // lateinit access throws.
        appOpenAdManager = AppOpenAdManager()

        // Move a token id left in the old general preferences over and clear them
        val sharedPref = getSharedPreferences("mimi_general_shared_pref", MODE_PRIVATE) ?: return
        // A null token means nothing was left in the old file, so the file is left untouched.
        val appTokenId = sharedPref.getString("APP_TOKEN_ID", null)
        if(appTokenId!= null){
            MIMISharedPreference.putString(this,"APP_TOKEN_ID",appTokenId)
            // The file is cleared only after the token is copied, so later starts find no token
            // and skip the move.
            sharedPref.edit().clear().apply()
        }
    }

    /** ActivityLifecycleCallback methods. */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Activities created while an ad is on screen are not recorded, so a later load does not
        // target them.
        if(!appOpenAdManager.isShowingAd) {
            currentActivity = activity
        }
    }

    fun isConfigDataInitialised() : Boolean{
        return ::configData.isInitialized
    }

    override fun onActivityStarted(activity: Activity) {
        TODO("Not yet implemented")
    }

    override fun onActivityResumed(activity: Activity) {
        TODO("Not yet implemented")
    }
    override fun onActivityStopped(activity: Activity) {
        TODO("Not yet implemented")
    }
    override fun onActivityPaused(activity: Activity) {
        TODO("Not yet implemented")
    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        TODO("Not yet implemented")
    }

    override fun onActivityDestroyed(activity: Activity) {
        TODO("Not yet implemented")
    }

    /**
     * It is an inner class so it can read openAppAdId and currentActivity of the enclosing
     * application.
     */
    private inner class AppOpenAdManager {
        private var appOpenAd: AppOpenAd? = null
        private var isLoadingAd = false
        var isShowingAd = false
        fun loadAd(context: Context, onShowAdCompleteListener: OnShowAdCompleteListener?) {
            // When a load is in flight or a fresh ad is cached, this returns without calling the
            // listener.
            if (isLoadingAd || isAdAvailable()) {
                return
            }
            if(openAppAdId.isNotEmpty()){
                isLoadingAd = true
                val request = AdRequest.Builder().build()
                AppOpenAd.load(
                    context, openAppAdId, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, object : AppOpenAd.AppOpenAdLoadCallback() {
                        override fun onAdLoaded(ad: AppOpenAd) {
                            appOpenAd = ad
                            isLoadingAd = false
                            // isAdAvailable measures the ad's age from this timestamp.
                            loadTime = Date().getTime()
                            val activity = currentActivity
                            // With no recorded activity, the ad stays cached and is shown later by
                            // showAdIfAvailable.
                            if (activity != null) {
                                appOpenAd!!.show(activity)
                                isShowingAd = true
                                // On dismissal or a failure to show, the callback drops the ad and
                                // clears isShowingAd so the next call loads a new one, then
                                // notifies the listener.
                                appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                                    override fun onAdDismissedFullScreenContent() {
                                        appOpenAd = null
                                        isShowingAd = false
                                        onShowAdCompleteListener?.onShowAdComplete()
                                    }

                                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                        appOpenAd = null
                                        isShowingAd = false
                                        onShowAdCompleteListener?.onShowAdComplete()
                                    }

                                    override fun onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                    }
                                }
                            }
                        }

                        // A failed load resets all state and still calls the listener, so a caller
                        // waiting on it can continue.
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            isLoadingAd = false
                            appOpenAd = null
                            isShowingAd = false
                            onShowAdCompleteListener?.onShowAdComplete()
                        }
                    })
            }
        }
        /**
         * This stays 0 until the first successful load.
         */
        private var loadTime: Long = 0
        private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
            val dateDifference = Date().getTime() - loadTime
            // The product is a Long because numHours is a Long. For 4 it is 14,400,000 ms, so an
            // ad loaded 3 hours ago (10,800,000 ms) counts as fresh and one loaded 5 hours ago
            // does not.
            val numMilliSecondsPerHour = 3600000 * numHours
            return dateDifference < numMilliSecondsPerHour
        }

        private fun isAdAvailable(): Boolean {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
        }

        fun showAdIfAvailable(activity: Activity) {
            // This overload passes a listener that does nothing.
            showAdIfAvailable(activity, object : OnShowAdCompleteListener {
                override fun onShowAdComplete() {}
            })
        }

        fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
            // An ad already on screen makes this return without calling the listener.
            if (isShowingAd) {
                return
            }
            if (!isAdAvailable()) {
                // The loaded ad is shown in currentActivity when onAdLoaded runs, not here.
                loadAd(activity, onShowAdCompleteListener)
                return
            }
            // The flag is set before showing, so a repeated call during display returns at once.
            isShowingAd = true
            appOpenAd!!.show(activity)
        }
    }
    fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener){
        // Recording the activity first means that, if a load is needed, onAdLoaded shows the ad in
        // this activity.
        currentActivity = activity
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener)
    }

    /**
     * Called when an ad attempt ends: after dismissal, after a failure to show, or after a failed
     * load.
     */
    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }
}
