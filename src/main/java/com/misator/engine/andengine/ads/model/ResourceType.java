/*
 * Graphic resource that reports whether it is tiled and its padding.
 */
package com.misator.engine.andengine.ads.model;

public interface ResourceType {

	public boolean isTiled();

	public float getPadding();
}
