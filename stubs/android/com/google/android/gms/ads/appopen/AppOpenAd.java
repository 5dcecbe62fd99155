// Stand-in for the Google Mobile Ads SDK (ads can't be had here):
// an app-open ad; loads and shows are logged, and results come later on the main looper.
package com.google.android.gms.ads.appopen;

import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private AppOpenAd(String adUnitId) {
        super("AppOpen", adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            int orientation, AppOpenAdLoadCallback callback) {
        // Context, request and orientation are ignored here.
        load("AppOpen", adUnitId, callback, AppOpenAd::new);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
