/*
 * Collects app-wide helpers in one companion object: opening links in a Custom Tab, placing native
 * and banner ads, deciding when to show interstitial ads, and downloading files with
 * DownloadManager. Ad ids come from MIMIApplication's configData, and each ad helper hides its
 * view or does nothing when that config isn't initialised or the chosen id is null or empty. Five
 * counter and threshold pairs live in the companion, so they persist across every screen for the
 * life of the process, and each event handler ends in showInterstitialAd. downloadFile registers
 * onFileDownloadComplete and records each enqueued id in downloadQueueMap, which the receiver
 * reads to either share the finished file or count it as saved.
 */
package util

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.fennevia.main.MIMIApplication
import com.fennevia.main.core.MIMISharedPreference
import com.fennevia.main.model.FileDownloadMetaData
import com.fennevia.mimi.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Has no instance members; callers use the UtilObject companion directly.
 */
class MIMIUtils {
    companion object UtilObject {
    val TAG = "Utils"

    /**
     * Maps a DownloadManager id to the file's path and share flag. downloadFile fills it after
     * enqueue, and onFileDownloadComplete reads it, removing only the entries it shares.
     */
    val downloadQueueMap = HashMap<Long,FileDownloadMetaData>()

    fun openURLInCustomTab(activity: Activity, url: String) {
        val builder = CustomTabsIntent.Builder()
        val params = CustomTabColorSchemeParams.Builder()
            .setNavigationBarColor(ContextCompat.getColor(activity, R.color.primary))
            .setToolbarColor(ContextCompat.getColor(activity, R.color.primary))
            .setSecondaryToolbarColor(ContextCompat.getColor(activity, R.color.accent))
            .build()
        // Colors are applied to the light and the dark color scheme.
        builder.setDefaultColorSchemeParams(params)
        // The same slide pair is used for entering and leaving the tab.
        builder.setStartAnimations(
            activity,
            android.R.anim.slide_in_left,
            android.R.anim.slide_out_right
        )
        builder.setExitAnimations(
            activity,
            android.R.anim.slide_in_left,
            android.R.anim.slide_out_right
        )
        val intent = builder.build()
        intent.launchUrl(activity, Uri.parse(url))
    }

    /**
     * HOME and MENU_ITEM each have their own id, and any other type uses natId. The view is shown
     * as soon as the load starts, and the template is filled later, when forNativeAd delivers the
     * ad.
     */
    fun showNativeAd(activity: Activity, nativeAdView:TemplateView, type:String) {
        var nativeAdId: String? = ""
        if(MIMIApplication.getInstance().isConfigDataInitialised()) {
            when(type){
                "HOME" -> nativeAdId = MIMIApplication.getInstance().configData.hmScreenNativAdId
                "MENU_ITEM" -> nativeAdId = MIMIApplication.getInstance().configData.catgryScreenNativAdId
                else -> nativeAdId = MIMIApplication.getInstance().configData.natId
            }
        }
        if(nativeAdId!=null && nativeAdId.length > 0) {
            val adLoader = AdLoader.Builder(activity, nativeAdId)
                .forNativeAd { nativeAd -> nativeAdView.setNativeAd(nativeAd) }
                .build()
            adLoader.loadAd(AdRequest.Builder().build())
            nativeAdView.setVisibility(View.VISIBLE)
        }
        else {
            nativeAdView.setVisibility(View.GONE)
        }
    }
    /**
     * Holds a loaded interstitial until it is shown; it is cleared on load failure, show failure
     * or dismissal.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * While true, showInterstitialAd returns early, so a second trigger during a load or an open
     * ad starts no new request.
     */
    var isInterstitialAdLoading = false

    /**
     * A screenName outside the four known ones leaves the id empty, so the layout is hidden. A
     * fresh AdView is added on each call, so calling it twice on the same layout adds a second
     * banner beside the first.
     */
    fun showBannerAd(activity: Activity, layout: LinearLayout, screenName: String) {
        var bannerAdId: String? = ""
        if(MIMIApplication.getInstance().isConfigDataInitialised()) {
            when(screenName){
                "HOME" -> bannerAdId = MIMIApplication.getInstance().configData.hmScrnBanId
                "MENU_ITEM" -> bannerAdId = MIMIApplication.getInstance().configData.banId
                "FAV_MENU_ITEM" -> bannerAdId = MIMIApplication.getInstance().configData.favbanId
                "IMAGE_SLIDE" -> bannerAdId = MIMIApplication.getInstance().configData.imgViewbanId
            }
            if(bannerAdId!=null && bannerAdId.length > 0) {
                val mAdView = AdView(activity)
                mAdView.setAdSize(getAdSize(activity, layout))
                mAdView.setAdUnitId(bannerAdId)
                val adRequest = AdRequest.Builder().build()
                mAdView.loadAd(adRequest)
                layout.addView(mAdView)
                layout.setVisibility(View.VISIBLE)
            }
            else {
                layout.setVisibility(View.GONE)
            }
        }
        else {
            layout.setVisibility(View.GONE)
        }
    }
    /**
     * Converts the layout's pixel width to dp for an adaptive anchored banner. For example, a
     * width of 1080 px at density 2.75 gives 392 dp, because toInt truncates 392.7. A layout not
     * yet measured reports 0, so the full screen width is used instead.
     */
    private fun getAdSize(activity: Activity,bannerAdView: LinearLayout): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        try {
            val display = activity.getWindowManager().getDefaultDisplay()
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val density = outMetrics.density

            var adWidthPixels: Float = bannerAdView.getWidth().toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }

            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        } catch (ex: Exception) {
            // Any failure while reading the display or building the adaptive size falls back to
            // the fixed smart banner size.
            return AdSize.SMART_BANNER
        }
    }

    /**
     * Accumulates rows across calls. Unlike the other counters, it is cleared only by
     * resetMenuItemRowsScrolledCount, which showInterstitialAd calls on entry.
     */
    var menuItemRowsScrolledCount: Int = 0
    var menuItemRowsScrolledThreshold = 0
    fun onMenuItemRowsViewed(activity: Activity, rowsViewed: Int) {
        if(MIMIApplication.getInstance().isConfigDataInitialised()) {
            var interval = MIMIApplication.getInstance().configData.intAdCtryRowScroll
            // A negative interval keeps the previous threshold. Since the threshold starts at 0,
            // every call reaches showInterstitialAd until a non-negative interval has been read.
            if(interval >= 0)
                menuItemRowsScrolledThreshold = interval
        }
        // With a threshold of 10, views of 4 and then 7 rows reach 11, which triggers the ad.
        // showInterstitialAd then resets the count to 0.
        menuItemRowsScrolledCount += rowsViewed
        if(menuItemRowsScrolledCount >= menuItemRowsScrolledThreshold) {
            showInterstitialAd(activity, "MENU_ITEM")
        }
    }

    fun resetMenuItemRowsScrolledCount() {
        menuItemRowsScrolledCount = 0
    }
    var menuCategoryChangedCount: Int = 0
    var menuCategoryChangedThreshold = 0
    /**
     * With intAdCtryCnge at 3, the count goes 1, 2, 3. The third change resets it to 0 and
     * requests the MENU_ITEM interstitial.
     */
    fun onMenuItemCategoryChanged(activity: Activity) {
        if(MIMIApplication.getInstance().isConfigDataInitialised()) {
            var interval = MIMIApplication.getInstance().configData.intAdCtryCnge
            if(interval >= 0)
                menuCategoryChangedThreshold = interval
        }
        menuCategoryChangedCount++
        if(menuCategoryChangedCount >= menuCategoryChangedThreshold) {
            menuCategoryChangedCount = 0
            showInterstitialAd(activity, "MENU_ITEM")
        }
    }

    var imageViewedCount: Int = 0
    var imageViewedThreshold = 0
    /**
     * Counts image views toward intAdIntrvl and requests the IMAGE_SLIDE interstitial, which uses
     * the general intId, when the count is reached.
     */
    fun onImageViewed(activity: Activity) {
        if(MIMIApplication.getInstance().isConfigDataInitialised()) {
            var interval = MIMIApplication.getInstance().configData.intAdIntrvl
            if(interval >= 0)
                imageViewedThreshold = interval
        }
        imageViewedCount++
        if(imageViewedCount >= imageViewedThreshold) {
            imageViewedCount = 0
            showInterstitialAd(activity, "IMAGE_SLIDE")
        }
    }
    private var onClickActionCount: Int = 0
    private var onClickActionThresholdCount = 0
    /**
     * Uses its own counter and clickIntIntrvl threshold, independent of the back-click and screen
     * counters.
     */
    fun onClickActionDone(activity: Activity) {
        // Check for the threshold of action found
        if(MIMIApplication.getInstance().isConfigDataInitialised()) {
            var interval = MIMIApplication.getInstance().configData.clickIntIntrvl
            if(interval >= 0)
                onClickActionThresholdCount = interval
        }
        onClickActionCount++
        if(onClickActionCount >= onClickActionThresholdCount) {
            onClickActionCount = 0
            showInterstitialAd(activity, "ON_CLICK_ACTION")
        }
    }
    private var onBackClickActionCount: Int = 0
    private var onBackClickActionThresholdCount = 0
    /**
     * Mirrors onClickActionDone, but with backClkIntIntrvl and the back-click ad id.
     */
    fun onBackClickActionDone(activity: Activity) {
        // Check for the threshold of action found
        if(MIMIApplication.getInstance().isConfigDataInitialised()) {
            var interval = MIMIApplication.getInstance().configData.backClkIntIntrvl
            if(interval >= 0)
                onBackClickActionThresholdCount = interval
        }
        onBackClickActionCount++
        if(onBackClickActionCount >= onBackClickActionThresholdCount) {
            onBackClickActionCount = 0
            showInterstitialAd(activity, "ON_BACK_CLICK_ACTION")
        }
    }
    /**
     * Chooses the ad id by screenName: MENU_ITEM uses intIdCatgry, the two click actions use their
     * own ids, and anything else, including IMAGE_SLIDE, uses intId. It then loads the ad and
     * shows it as soon as it arrives.
     */
    fun showInterstitialAd(activity: Activity, screenName: String) {
        // Runs before the loading check, so the rows counter is cleared on every call, whatever
        // the screen and whether or not an ad is loaded.
        resetMenuItemRowsScrolledCount()
        if(isInterstitialAdLoading) {
            return
        }
        var intAdId: String? = ""
        if(screenName == "MENU_ITEM") {
            if(MIMIApplication.getInstance().isConfigDataInitialised() && MIMIApplication.getInstance().configData.intIdCatgry!=null && MIMIApplication.getInstance().configData.intIdCatgry.length > 0) {
                intAdId = MIMIApplication.getInstance().configData.intIdCatgry
            }
            else
                intAdId = ""
        }
        else if(screenName == "ON_CLICK_ACTION") {
            if(MIMIApplication.getInstance().isConfigDataInitialised() && MIMIApplication.getInstance().configData.clickIntAdId!=null && MIMIApplication.getInstance().configData.clickIntAdId.length > 0) {
                intAdId = MIMIApplication.getInstance().configData.clickIntAdId
            }
            else
                intAdId = ""
        }
        else if(screenName == "ON_BACK_CLICK_ACTION") {
            if(MIMIApplication.getInstance().isConfigDataInitialised() && MIMIApplication.getInstance().configData.backClkIntAdId!=null && MIMIApplication.getInstance().configData.backClkIntAdId.length > 0) {
                intAdId = MIMIApplication.getInstance().configData.backClkIntAdId
            }
            else
                intAdId = ""
        }
        else {
            if(MIMIApplication.getInstance().isConfigDataInitialised() && MIMIApplication.getInstance().configData.intId!=null && MIMIApplication.getInstance().configData.intId.length > 0) {
                intAdId = MIMIApplication.getInstance().configData.intId
            }
            else
                intAdId = ""
        }
        // An empty id, from config not being initialised or from a missing value, skips the
        // request and leaves the loading flag untouched.
        if(intAdId!=null && intAdId.length > 0) {
            // The flag is cleared on load failure, or once the ad is shown, fails to show, is
            // clicked or dismissed.
            isInterstitialAdLoading = true
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                activity,
                intAdId,
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Handle the error
                        mInterstitialAd = null
                        isInterstitialAdLoading = false
                    }

                    // The full-screen callback is attached before show, so every outcome of the
                    // show clears the loading flag.
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                        mInterstitialAd?.setFullScreenContentCallback(object :
                            FullScreenContentCallback() {
                            override fun onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                isInterstitialAdLoading = false
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // Called when the ad can't be shown, for example on a finishing activity.
                                mInterstitialAd = null
                                isInterstitialAdLoading = false
                            }

                            override fun onAdClicked() {
                                // Called when a click is recorded for an ad.
                                isInterstitialAdLoading = false
                            }

                            override fun onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.

                                mInterstitialAd = null
                                isInterstitialAdLoading = false
                            }
                        })
                        if (mInterstitialAd != null) {
                            // The ad is shown on the activity that triggered the load, even if the
                            // user has moved on by the time it arrives.
                            mInterstitialAd?.show(activity)
                        }
                    }
                })
        }
    }

    /**
     * Receives DownloadManager completion broadcasts. Any id with no sharing entry, including one
     * missing from the map, counts as a saved image.
     */
    var onFileDownloadComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // getLongExtra returns -1 when the extra is missing, so broadcasts without an id are
            // ignored.
            if(downloadId > 0) {
                if(downloadQueueMap[downloadId]!=null && downloadQueueMap[downloadId]!!.shouldShare) {
                    if (context != null) {
                        downloadQueueMap[downloadId]?.filePath.let {
                            if(it!=null)
                                shareImage(context, it)
                        }
                        // The entry is removed only once the share has been attempted, and only
                        // when a context is present.
                        downloadQueueMap.remove(downloadId)
                    }
                }
                else {
                    //Update image download count
                    if (context != null) {
                        // Keeps a running total of saved downloads in shared preferences under
                        // IMG_DOWNLOAD_COUNT.
                        var count = MIMISharedPreference.getInt(context, "IMG_DOWNLOAD_COUNT", 0)
                        count++
                        MIMISharedPreference.putInt(context, "IMG_DOWNLOAD_COUNT", count);
                    }
                    Toast.makeText(context, R.string.msg_file_saved, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    /**
     * Wraps the file in a content URI, with the authority formed as the package name plus
     * ".fileprovider", and opens a chooser. The read-grant flag lets the chosen app open that URI.
     * getUriForFile throws when no provider covers the path, which ends in the catch and its error
     * toast.
     */
    private fun shareImage(context: Context, filePath: String) {
        try {
            val imageUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(filePath))
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                context.getString(R.string.share_app_content) + context.packageName
            )
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(shareIntent, "Share image"))
        } catch (ex: Exception) {
            Toast.makeText(context, R.string.errorOccurred, Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Returns the DownloadManager id, or -1 when the URL is null or empty or any step throws.
     * Either of those failures shows an error toast.
     */
    fun downloadFile(context: Context, url: String?, shouldShare: Boolean): Long {
        try {
            if(!url.isNullOrEmpty()) {
                // Takes everything from the last dot of the URL's last path segment onward as the
                // extension, so a query string or the host never reaches the name. With no dot
                // there, lastIndexOf gives -1, substring throws, and the catch shows the error toast.
                val lastPathSegment = Uri.parse(url).lastPathSegment.toString()
                var fileExt = lastPathSegment.substring(lastPathSegment.lastIndexOf("."))
                // The extension is quoted inside the pattern, so it prints literally. For example,
                // a URL ending in cat.jpg gives the app name, an underscore, a twelve-digit
                // year-month-day-hour-minute stamp, then ".jpg".
                val fileName = context.getString(R.string.app_name) + "_" + SimpleDateFormat("yyyyMMddHHmm'"+fileExt+"'").format(
                    Date()
                )
                // Built from the same public Downloads folder and file name passed to
                // setDestinationInExternalPublicDir, so the receiver shares the file the request
                // writes.
                val filePath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + fileName;
                val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // The receiver is registered once per context: a registration left by an earlier
                // download is dropped first. The screen that downloads unregisters it when destroyed.
                try { context.unregisterReceiver(onFileDownloadComplete) } catch (ex: IllegalArgumentException) {}
                // Registration happens before enqueue, so the completion broadcast cannot arrive
                // before a receiver is listening.
                context.registerReceiver(
                    onFileDownloadComplete,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                )

                val downloadUri = Uri.parse(url)
                val request = DownloadManager.Request(downloadUri)
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    fileName
                )
                // A download that will be shared hides its notification, since the chooser
                // follows. A plain save shows a notification when it completes.
                if (shouldShare)
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                else
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setTitle(fileName)
                Toast.makeText(context, R.string.download_started, Toast.LENGTH_SHORT).show()
                val downloadId = downloadManager.enqueue(request)
                // The map entry is added after enqueue, because the id only exists once the
                // request has been queued.
                downloadQueueMap[downloadId] = FileDownloadMetaData(filePath, shouldShare)
                return downloadId
            }
            else
                Toast.makeText(context, R.string.errorOccurred, Toast.LENGTH_SHORT).show()
        } catch (ex: Exception) {
            Toast.makeText(context, R.string.errorOccurred, Toast.LENGTH_SHORT).show()
        }
        return -1
    }
    }
}
