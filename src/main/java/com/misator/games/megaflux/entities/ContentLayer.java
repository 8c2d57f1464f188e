package com.misator.games.megaflux.entities;

import com.misator.engine.MisaTorLogger;
import org.andengine.c.c_2;

import org.andengine.c.c.b;
import org.andengine.d.d.a;

/** Main parent of all children in {@link ScrollableLayer}. */
final class ContentLayer extends b {
///////////////////////////////////////////////////////////////////////////
// Members
///////////////////////////////////////////////////////////////////////////
	final ScrollableLayer owner;

///////////////////////////////////////////////////////////////////////////
// Constructor
///////////////////////////////////////////////////////////////////////////
	public ContentLayer(final ScrollableLayer pOuter,
			org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(0f, 0f, 0f, 0f, pVertexBufferObjectManager);
		this.owner = pOuter;
		a(a.i);
	}

///////////////////////////////////////////////////////////////////////////
// Methods
///////////////////////////////////////////////////////////////////////////

	/** Detaching goes through the owner, so the child stays pending until the detach is applied or cancelled.
	 * 
	 * @see ScrollableLayer#b(c_2). */
	@Override
	public final boolean b(final c_2 pEntity) {
		// Any detach through this layer becomes a pending detach in the owner. It must then be
		// applied or cancelled there.
		return this.owner.b(pEntity);
	}
	
	/** Really detach the child from this layer. */
	public final boolean reallyDetachChild(final c_2 pChild) {
		if (MisaTorLogger.isDebugEnabled()) {
			MisaTorLogger.debugWithTag(ScrollableLayer.LOG_TAG, "reallyDetachChild(pEntity.class=" + pChild.getClass().getName() + ")");
		}
		// This bypasses the override above. ScrollableLayer.b calls this method, and calling b
		// here would loop back into the owner.
		return super.b(pChild);
	}
}
