// Stand-in for the StartApp SDK: a full-screen ad that never loads, so showAd() shows nothing
// and returns false.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public boolean showAd() {
        return false;
    }
}
