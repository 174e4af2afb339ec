/* Stand-in for the Facebook Audience Network SDK, which cannot be had here: no ad network is reached. */
package com.facebook.ads;

/** Why an ad failed to load. */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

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
