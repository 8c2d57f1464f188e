/*
 * Holds one available ad: its id, app package, link URL and orientation.
 */
package com.purplebrain.adbuddiz.sdk.config;

public final class AdEntry {
    public long adId;
    public String appPackage;
    public String linkUrl;
    public Orientation orientation;
}
