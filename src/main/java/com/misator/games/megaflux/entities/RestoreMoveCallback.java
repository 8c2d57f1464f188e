package com.misator.games.megaflux.entities;

import org.andengine.c.c_2;

/** Listener called once a cancelled detach has moved the child back to its position. */
final class RestoreMoveCallback implements org.andengine.c.a.j {
	final ScrollableLayer owner;
	private final float mChildOffsetX;
	RestoreMoveCallback(final ScrollableLayer pOuter,  final float pChildOffsetX) {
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
		// As with an append, the child goes back under mContentLayer at its slot offset before
		// onRestoreFinished is sent.
		this.owner.mContentLayer.a(lChild);
		lChild.b(mChildOffsetX, 0); 
		if (null != this.owner.mScrollListener) {
			this.owner.mScrollListener.onRestoreFinished();
		}
	}
}
