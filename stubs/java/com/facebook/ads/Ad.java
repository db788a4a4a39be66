// Stand-in for Facebook Audience Network: what every ad (banner or interstitial) is.
package com.facebook.ads;

public interface Ad {
}
