/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package a2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b3.q42;

/** An interstitial. A load fails with no fill (code 3), nothing is loaded, and show does nothing. */
public class h_2 {
    /** Its state; a.e stays null while no ad is loaded. */
    public final q42 a = new q42();
    private b_2 listener;

    public h_2(Context context) {
    }

    /** Sets the ad unit. */
    public void a(String adUnitId) {
    }

    /** Loads: tells the listener, whenever it is set, that no ad came. */
    public void a(d_2 request) {
        // Always reports no fill (code 3) here; the SDK's interstitial requests an ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(3);
            }
        });
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Shows the loaded ad; there is none. */
    public void a() {
    }
}
