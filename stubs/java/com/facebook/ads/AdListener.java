// Stand-in for Facebook Audience Network: ad event callbacks. The stand-in ads never load, so
// none of them is called.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
