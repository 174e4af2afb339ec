/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package b3;

import android.content.Context;

/** Makes a native ad loader's builder for an ad unit. */
public class h22 {
    public h22(a22 clientFactory, Context context, String adUnitId, i9 adapterCreator) {
    }

    public t22 a(Context context, boolean unused) {
        return new t22();
    }
}
