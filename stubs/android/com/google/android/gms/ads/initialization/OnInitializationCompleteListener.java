// Stand-in for the Google Mobile Ads SDK (ads can't be had here):
// the listener MobileAds.initialize completes.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
