/*
 * Holds one Activity that NativeBannerAdListener reads when it inflates the banner and builds its
 * AdChoices view.
 */
package app.ads;

import android.app.Activity;

public class ActivityHolder {
    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

}
