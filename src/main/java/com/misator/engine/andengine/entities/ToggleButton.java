package com.misator.engine.andengine.entities;

import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.ResourceType;

import org.andengine.c.c_2;

/**
 * a simple button that keeps in memory its state (toggled or not) and shows a shape for each state
 */
public final class ToggleButton extends ButtonEntity
{

	// ---------------------------------------------------
	// FIELDS
	// ---------------------------------------------------
	/**
	 * true on / false otherwise
	 */
	private boolean	toggled;
	/**
	 * the button shape shown when toggled
	 */
	private org.andengine.c.f.e	toggledShape;
	/**
	 * the button shape shown when not toggled
	 */
	private org.andengine.c.f.e	untoggledShape;

	// ---------------------------------------------------
	// CONSTRUCTORS
	// ---------------------------------------------------

	/**
	 * @param pX ...
	 * @param pY ...
	 * @param pToggledType ...
	 * @param pUntoggledType ...
	 * @param pVertexBufferObjectManager ...
	 */
	public ToggleButton(final float pX, final float pY, final ResourceType pToggledType, final ResourceType pUntoggledType,
		final org.andengine.opengl.d.e pVertexBufferObjectManager)
	{
		super(pX, pY, pToggledType, pVertexBufferObjectManager, (byte) 0);
		// The toggled type must be tiled, since non-tiled types produce an f.e shape and this cast
		// would throw.
		toggledShape = (org.andengine.c.f.f) buttonShape;
		// The untoggled shape is built directly from a tiled region, so pUntoggledType must be
		// tiled as well.
		untoggledShape = new org.andengine.c.f.f(TextureManager.getTiledTextureRegion(pUntoggledType).m(), pVertexBufferObjectManager);
		a((c_2) untoggledShape);

		// set the button untoggled by default
		toggled = true;
		setToggled(false);
	}

	@Override
	public final boolean performClick()
	{
		// switch state
		setToggled(!toggled);
		
		// The state flips before the checks in super.performClick, so it changes even when that
		// returns false.
		return super.performClick();
	}

	// ---------------------------------------------------
	// GETTERS / SETTERS
	// ---------------------------------------------------

	/**
	 * @return the toggled
	 */
	public final boolean isToggled()
	{
		return toggled;
	}

	/**
	 * @param pToggled the toggled to set
	 */
	public final void setToggled(final boolean pToggled)
	{
		if (pToggled != toggled)
		{
			toggled = pToggled;
			// Both shapes stay children; only the reference and the flag given to g() change.
			// updateShapeIndex then acts on the current one.
			buttonShape = toggled ? toggledShape : untoggledShape;
			toggledShape.g(toggled);
			untoggledShape.g(!toggled);
		}
	}
}
