/*
 * Builds a PageIndicator from track, fill and highlight regions, fonts and spacing held in static
 * fields that configure sets. The constructors read those fields as they stand when called, so
 * only indicators built after configure use its values.
 */
package com.misator.engine.andengine.entities;

import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.ResourceType;

/** Basic {@link PageIndicator} with default textures, but still text changing on progression change */
public final class DefaultPageIndicator extends PageIndicator {
	
	private static ResourceType trackTexture;
	private static ResourceType fillTexture;
	private static ResourceType highlightTexture;
	private static int pageSpacing;
	private static FontDescriptor normalLabelTexture;
	private static FontDescriptor lastLabelTexture;
	

	/**
	 * Passes max as both the page amount and the total, so the value is clamped to the same number
	 * the label shows as its total.
	 */
	public DefaultPageIndicator(float width, float height, int max, boolean label, org.andengine.opengl.d.e vbom) {
		this(width, height, max, max, label, vbom);
	}

	public DefaultPageIndicator(float width, float height, int amountOfPages, int max, boolean label, org.andengine.opengl.d.e vbom) {
		// When label is false both fonts are passed as null, and PageIndicator then builds no
		// text.
		super(width, height, amountOfPages, max, TextureManager.getTextureRegion(trackTexture), TextureManager.getTextureRegion(fillTexture), TextureManager.getTextureRegion(highlightTexture), pageSpacing, label ? normalLabelTexture : null, label ? lastLabelTexture : null,
				vbom);
	}
	
	public static void configure(ResourceType track, ResourceType fill, ResourceType highlight, FontDescriptor normalLabel, FontDescriptor lastLabel) {
		trackTexture = track;
		fillTexture = fill;
		highlightTexture = highlight;
		// Spacing is fixed at 15 whatever the arguments, and becomes the indicator's padding.
		pageSpacing = 15;
		normalLabelTexture = normalLabel;
		lastLabelTexture = lastLabel;
	}
	
}
