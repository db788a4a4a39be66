// Stand-in for Google Mobile Ads: ad event callbacks, all empty by default. The stand-in ads
// never load, so none of them is called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
