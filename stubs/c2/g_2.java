/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package c2;

/** A loaded native ad; a is the listener that a loader hands it to. */
public abstract class g_2 {
    /** Its headline. */
    public abstract CharSequence b();

    public interface a {
        void a(g_2 ad);
    }
}
