package com.misator.games.megaflux.entities;

import org.andengine.c.c.b;

/** 
 * Might be touched by the user: it processes all gestures needed to trigger scrollable layer behaviors,
 * and intercept all of them. 
 *
 */
final class ScrollInputArea extends b {
///////////////////////////////////////////////////////////////////////////
// Members
///////////////////////////////////////////////////////////////////////////
	final ScrollableLayer owner;

///////////////////////////////////////////////////////////////////////////
// Constructor
///////////////////////////////////////////////////////////////////////////
	ScrollInputArea(final ScrollableLayer pOuter, float pLayerHeight,
			org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(0f, 0f, pLayerHeight, 60f, pVertexBufferObjectManager);
		this.owner = pOuter;
	}

///////////////////////////////////////////////////////////////////////////
// Methods
///////////////////////////////////////////////////////////////////////////

	/**
	 * Forward the touch to the scroll detector of the {@link ScrollableLayer}.
	 */
	@Override
	public final boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// The detector's result is returned as is, except for the two event kinds tested below.
		// Those are reported as unhandled even when the detector used them.
		boolean lRet = this.owner.mScrollDetector.b(pSceneTouchEvent); 
		if (lRet) {
			if ((pSceneTouchEvent.f()) || (pSceneTouchEvent.i())) {
				// Report these events as not handled, so the scene processes them too.
				lRet = false;
			}
		}
		return lRet;
	}
}
