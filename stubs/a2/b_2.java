/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package a2;

/** Ad listener: a(int) is called with the error code when a load fails. */
public abstract class b_2 {
    public void l() {
    }

    public void a(int errorCode) {
    }

    public void d() {
    }

    public void e() {
    }

    /** The ad was closed. */
    public void a() {
    }

    public void c() {
    }
}
