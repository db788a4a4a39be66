// Stand-in for Facebook Audience Network: interstitial ad callbacks. The stand-in ads never
// load, so none of them is called.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
