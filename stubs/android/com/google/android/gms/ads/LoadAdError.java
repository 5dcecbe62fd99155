// Stand-in for the Google Mobile Ads SDK (ads can't be had here):
// the error a failed ad load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** Code used by the stand-ins when the ad unit id is missing. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    /**
     * The SDK's LoadAdError also carries a domain, a cause and response info.
     */
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
