// Stand-in for Facebook Audience Network: a full-screen ad that never loads. isAdLoaded() is
// always false, so every action the app gates on it runs at once; show() shows nothing and
// returns false.
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.adListener = listener;
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
