/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package c2;

import a2.l_2;

/** Native ad options; a is the builder, whose e holds the video options. */
public class c_2 {
    public final l_2 videoOptions;

    public c_2(a builder) {
        videoOptions = builder.e;
    }

    public static class a {
        public l_2 e;

        public c_2 a() {
            return new c_2(this);
        }
    }
}
