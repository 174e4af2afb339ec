/* Stand-in for the Facebook Audience Network SDK, which cannot be had here: no ad network is reached. */
package com.facebook.ads;

/** Any ad. */
public interface Ad {
}
