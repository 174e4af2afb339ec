/* Stand-in for the Google Mobile Ads SDK under its shrunk name, which cannot be had here: no ad network is reached. */
package b3;

/** Makes the SDK's clients. */
public class a22 {
}
