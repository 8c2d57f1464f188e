/*
 * Tags an ad image as portrait, landscape, or fitting both orientations.
 */
package com.purplebrain.adbuddiz.sdk.config;

public enum Orientation {
    PORT, LAND, BOTH
}
