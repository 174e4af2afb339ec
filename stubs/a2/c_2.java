/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package a2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b3.t22;

/** A native ad loader built from its builder. A load fails with no fill (code 3). */
public class c_2 {
    private final t22 builder;

    public c_2(Context context, t22 builder) {
        this.builder = builder;
    }

    public void a(d_2 request) {
        // Always posts no fill here; the SDK's loader requests an ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.adListener != null) {
                builder.adListener.a.a(3);
            }
        });
    }
}
