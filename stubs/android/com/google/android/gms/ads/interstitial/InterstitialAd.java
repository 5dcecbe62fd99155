// Stand-in for the Google Mobile Ads SDK (ads can't be had here):
// an interstitial ad; loads and shows are logged, and results come later on the main looper.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {

    private InterstitialAd(String adUnitId) {
        super("Interstitial", adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        // Context and request are ignored here.
        load("Interstitial", adUnitId, callback, InterstitialAd::new);
    }
}
