package com.misator.games.megaflux.entities;

import org.andengine.c.c_2;

/**
 * Listener that must be called after the child has been appended. 
 */
final class  AppendMoveCallback implements org.andengine.c.a.j {
	final ScrollableLayer owner;
	private final float mChildOffsetX;
	AppendMoveCallback(final ScrollableLayer pOuter, final float pChildOffsetX) {
		this.owner = pOuter;
		mChildOffsetX = pChildOffsetX;
	}
	
	@Override
	public final void a(Object pItem) {
		// Nothing to do here.
	}
	
	@Override
	public final void a(final org.andengine.d.h.f pPageMotion,
			final Object pItem) {
		((c_2)pItem).ap();
		// Reattach in main parent.
		final c_2 lChild = (c_2)pItem;
		// The child is now positioned relative to mContentLayer, so the plain slot offset is
		// applied rather than the mCamera target used during the move.
		this.owner.mContentLayer.a(lChild);
		lChild.b(mChildOffsetX, 0); 
		
		if (null != this.owner.mScrollListener) {
			this.owner.mScrollListener.onAppendFinished();
		}
	}
}
