// Stand-in for the Google Mobile Ads SDK (ads can't be had here):
// loads a native ad; with a non-empty unit id it hands a NativeAd to the listener later.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener listener;

    private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * The request is ignored here; the SDK's loader uses it.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "Native load: " + adUnitId);
        if (TextUtils.isEmpty(adUnitId) || listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onNativeAdLoaded(new NativeAd("Ad")));
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, listener);
        }
    }
}
