/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package b3;

import c2.c_2;

/** Wraps native ad options. */
public class w0_2 {
    public final c_2 a;

    public w0_2(c_2 options) {
        a = options;
    }
}
