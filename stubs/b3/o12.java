/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package b3;

import a2.b_2;

/** Wraps an ad listener. */
public class o12 {
    public final b_2 a;

    public o12(b_2 listener) {
        a = listener;
    }
}
