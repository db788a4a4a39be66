// Stand-in for Facebook Audience Network: why an ad failed. The stand-in ads never report an
// error, as they never try to load.
package com.facebook.ads;

public final class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
