/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package b3;

import c2.g_2;

/** Wraps the listener for a loaded native ad. */
public class m3_2 {
    public final g_2.a a;

    public m3_2(g_2.a listener) {
        a = listener;
    }
}
