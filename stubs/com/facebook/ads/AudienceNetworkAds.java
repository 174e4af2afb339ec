/* Stand-in for the Facebook Audience Network SDK, which cannot be had here: no ad network is reached. */
package com.facebook.ads;

import android.content.Context;

/** The SDK's start; there is nothing to start here. */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * Empty here; the SDK starts itself.
     */
    public static void initialize(Context context) {
    }
}
