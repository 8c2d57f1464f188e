/*
 * Sets the owner's moving flag for the span of an animated page move, so hasNext and hasPrevious
 * refuse a new move while one runs.
 */
package com.misator.engine.andengine.entities;

final class MoveListener implements org.andengine.c.a.j {
	final PagedScrollEntity owner;

	MoveListener(PagedScrollEntity entity) {
		owner = entity;
	}

	/** Move started */
	@Override
	public final void a(Object item) {
		owner.moving = true;
	}

	/** Move finished */
	@Override
	public final void a(org.andengine.d.h.f modifier, Object item) {
		owner.moving = false;
	}
}
