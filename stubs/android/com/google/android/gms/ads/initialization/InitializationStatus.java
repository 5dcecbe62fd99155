// Stand-in for the Google Mobile Ads SDK (ads can't be had here):
// the status handed to OnInitializationCompleteListener; it carries nothing.
package com.google.android.gms.ads.initialization;

/**
 * An empty class here; the SDK's is an interface.
 */
public class InitializationStatus {
}
