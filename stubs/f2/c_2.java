/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package f2;

/** Told when the SDK's start has finished. */
public interface c_2 {
}
