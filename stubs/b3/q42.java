/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package b3;

import android.os.RemoteException;

/** An interstitial's state; e is set only once an ad is loaded. */
public class q42 {
    public a e;

    public interface a {
        /** Whether the ad is loaded. */
        boolean P() throws RemoteException;
    }
}
