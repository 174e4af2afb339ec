/* Stand-in for the Facebook Audience Network SDK, which cannot be had here: no ad network is reached. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The AdChoices mark of a native ad. */
public class AdChoicesView extends FrameLayout {
    /**
     * Ignores the ad; draws no AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
    }
}
