// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads;

/**
 * What a load should cache along with the ad.
 */
public enum CacheFlag {
    NONE
}
