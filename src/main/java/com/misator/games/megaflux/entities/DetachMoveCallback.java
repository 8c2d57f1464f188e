package com.misator.games.megaflux.entities;

/**
 * Warns the listener once the detach move is finished, then unregisters itself.
 *
 */
final class DetachMoveCallback implements org.andengine.d.h.h {
	final ScrollableLayer owner;
	private final org.andengine.c.a.o mSprite;
	DetachMoveCallback(final ScrollableLayer pOuter, final org.andengine.c.a.o pPageMotion) {
		this.owner = pOuter;
		mSprite = pPageMotion;
	}
	
	@Override
	public final void a(Object pItem) {
		// Nothing to do here.
	}
	
	@Override
	public final void a(final org.andengine.d.h.f pSpritePageMotion, final Object pItem) {
		if (null != this.owner.mScrollListener) {
			this.owner.mScrollListener.onDetachFinished();
		}
		// Unregistering keeps the shared, reused modifier from sending onDetachFinished again on
		// the child's later moves.
		mSprite.b(this);
	}
}
