// Stand-in for the Google Mobile Ads SDK (ads can't be had here):
// callbacks for an ad load; both do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
