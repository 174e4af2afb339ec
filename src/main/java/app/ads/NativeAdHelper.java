/*
 * Keeps an activity for ad views to be built on, and asks the system connectivity service whether
 * a connected network is there to load an ad over.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds the activity that the native ad views belong to and decides whether an ad may be loaded.
 */
public class NativeAdHelper {
    public Activity activity;

    public NativeAdHelper(Activity activity) {
        this.activity = activity;
    }

    /** A load is allowed while the device has a connected network. */
    public boolean canLoadAd(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no connectivity service and having no active network both end in false.
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
