/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package b3;

import android.content.Context;

import f2.c_2;

/** The SDK's start; there is nothing to start here. */
public final class t42 {
    private static final t42 INSTANCE = new t42();

    public static t42 a() {
        return INSTANCE;
    }

    /**
     * Empty here; the SDK's initialize starts it.
     */
    public void a(Context context, String appId, c_2 listener) {
    }
}
