// Stand-in for the Google Mobile Ads SDK (ads can't be had here):
// an ad request with nothing in it, made by AdRequest.Builder().build().
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
