/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package a2;

/** An ad request; a.a() builds one. */
public class d_2 {
    public static class a {
        public d_2 a() {
            return new d_2();
        }
    }
}
