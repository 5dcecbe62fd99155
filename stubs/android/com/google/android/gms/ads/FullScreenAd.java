// Stand-in for the Google Mobile Ads SDK (ads can't be had here): what app-open and interstitial
// ads share; loads and shows are logged, and results come later on the main looper.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import java.util.function.Function;

public abstract class FullScreenAd {

    private final String kind;
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    protected FullScreenAd(String kind, String adUnitId) {
        this.kind = kind;
        this.adUnitId = adUnitId;
    }

    /** Logs the load, then later hands the callback a new ad, or an error for an empty id. */
    protected static <AdT> void load(String kind, String adUnitId, AdLoadCallback<AdT> callback,
                                     Function<String, AdT> newAd) {
        Log.i("Ads", kind + " load: " + adUnitId);
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(adUnitId)) {
            handler.post(() -> callback.onAdFailedToLoad(
                    new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Missing ad unit id")));
        } else {
            handler.post(() -> callback.onAdLoaded(newAd.apply(adUnitId)));
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Logs the show, then later reports "showed" and, in a further post, "dismissed"; on a
     * finishing activity it reports a failure to show instead.
     */
    public void show(Activity activity) {
        Log.i("Ads", kind + " show: " + adUnitId);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback == null) {
                return;
            }
            if (activity.isFinishing()) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "The activity is finishing"));
                return;
            }
            callback.onAdShowedFullScreenContent();
            // Dismissed follows at once here; with the SDK it waits for the user to close the ad.
            handler.post(callback::onAdDismissedFullScreenContent);
        });
    }
}
