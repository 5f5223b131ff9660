// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads;

/**
 * Any ad the SDK loads or shows.
 */
public interface Ad {
}
