/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package b3;

/** The SDK's registry; j.b is its client factory. */
public class m22 {
    public static final m22 j = new m22();
    public final a22 b = new a22();
}
