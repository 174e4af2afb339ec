/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package a2;

/** Video options; a is the builder, whose a says whether videos start muted. */
public class l_2 {
    public final boolean startMuted;

    public l_2(a builder, Object unused) {
        startMuted = builder.a;
    }

    public static class a {
        public boolean a = true;
    }
}
