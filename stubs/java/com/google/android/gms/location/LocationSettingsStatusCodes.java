// Stand-in for Google Play services location: status codes of a location-settings check
// (compile-time constants, the real values; SUCCESS and RESOLUTION_REQUIRED are inherited).
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
