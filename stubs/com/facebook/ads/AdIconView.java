/* Stand-in for the Facebook Audience Network SDK, which cannot be had here: no ad network is reached. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

/** The ad's icon, a view that layouts hold. */
public class AdIconView extends MediaView {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
