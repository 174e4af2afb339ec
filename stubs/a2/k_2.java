/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package a2;

/** Video controller of a native ad; a holds its callbacks. */
public final class k_2 {
    public abstract static class a {
        /** The video ended. */
        public void a() {
        }
    }
}
