/*
 * Turns drag events from a scroll detector into horizontal scrolling of the owning
 * ScrollableLayer: each of the three drag callbacks passes its X delta straight to scrollBy, which
 * keeps the content within the layer bounds and refreshes the shadows.
 */
package com.misator.games.megaflux.entities;

/**
 * Forwards the drag deltas of the scroll detector to {@link ScrollableLayer#scrollBy(float)}. 
 *
 */
final class LayerScrollListener implements com.misator.engine.andengine.entities.ScrollListener {
///////////////////////////////////////////////////////////////////////////
// Members
///////////////////////////////////////////////////////////////////////////
	final ScrollableLayer owner;

///////////////////////////////////////////////////////////////////////////
// Constructor
///////////////////////////////////////////////////////////////////////////
	LayerScrollListener(final ScrollableLayer pOuter) {
		this.owner = pOuter;
	}

///////////////////////////////////////////////////////////////////////////
// Methods
///////////////////////////////////////////////////////////////////////////
	@Override
	public final void onDragStart(float pDeltaX) {
		this.owner.scrollBy(pDeltaX);	
	}

	@Override
	public final void onDrag(float pDeltaX) {
		this.owner.scrollBy(pDeltaX);
	}
	
	@Override
	public final void onDragEnd(float pDeltaX) {
		// The last delta is applied like the others, and nothing else happens on release, so the
		// layer stays where this scroll leaves it.
		this.owner.scrollBy(pDeltaX);
	}
}
