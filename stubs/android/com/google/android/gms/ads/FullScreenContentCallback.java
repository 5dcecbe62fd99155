// Stand-in for the Google Mobile Ads SDK (ads can't be had here):
// callbacks for a full-screen ad being shown; all do nothing unless overridden.
package com.google.android.gms.ads;

/**
 * The SDK's callback also has onAdImpression, which this one lacks.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdClicked() {
    }
}
