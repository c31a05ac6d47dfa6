// Stand-in for the Google Mobile Ads listener, which no registry here serves: the stand-ins never
// load an ad, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
