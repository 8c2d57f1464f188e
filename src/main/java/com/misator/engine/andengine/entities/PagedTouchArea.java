/*
 * Routes a PagedScrollEntity's touches. Each event goes to the owner's swipe detector, and to the
 * drag detector only if the swipe detector returns false. It remembers which sensitive child of
 * the content was hit, so that child can be sent a cancel once the content moves, or be passed
 * later events. Until TouchDetectorInitializer has run, touchDetector is null and no event is
 * consumed.
 */
package com.misator.engine.andengine.entities;

import org.andengine.c.c_2;

final class PagedTouchArea extends org.andengine.c.c.b {

	final PagedScrollEntity owner;
	
	PagedTouchArea(PagedScrollEntity entity, float width, float height, org.andengine.opengl.d.e vbom) {
		super(0f, 0f, width, height, vbom);
		this.owner = entity;
	}

	@Override
	public final boolean a(org.andengine.input.a.a_2 event, float relX, float relY) {
		boolean consumed = owner.touchDetector != null;
		if (consumed) {
			// A true result from either detector counts as moving, and that decides below whether
			// the remembered child gets a cancel.
			boolean moving = owner.touchDetector.b(event);
			if (!moving) {
				moving = this.owner.dragDetector.b(event);
			}
			if (event.f()) {
				/** Remember the touched child */
				owner.touchedChild = getTouchedChild(event, PagedTouchArea.this.owner.content);
			} else if (moving && event.h()) {
				if (owner.touchedChild != null) {
					/** Cancel the touch of the child since the content is moving */
					org.andengine.input.a.a_2 cancelEvt = org.andengine.input.a.a_2.a(
							event.b(), event.c(), 3, event.d(), event.j());
					owner.touchedChild.a(cancelEvt, 0, 0);
					org.andengine.input.a.a_2.a(cancelEvt);
				}
			} else if ((event.g() || event.i())) {
				if (owner.touchedChild != null) {
					owner.touchedChild.a(event, 0, 0);
				}
			}
			consumed = true;

		}
		return consumed;
	}
	
	/**
	 * Scans the children in index order and returns the first whose a() accepts the event at
	 * coordinates converted by g(). Later overlapping children are never tried, and null means no
	 * child accepted.
	 */
	static org.andengine.c.d.d getTouchedChild(org.andengine.input.a.a_2 event, org.andengine.c.c.b entitygroup) {

		int childCount = entitygroup.ao();
		org.andengine.c.d.d touchedChild = null;
		for (int j = 0; j < childCount; j++) {
			c_2 ent = entitygroup.f(j);
			if (ent instanceof org.andengine.c.d.d) {

				org.andengine.c.d.d sensitiveEnt = (org.andengine.c.d.d) ent;
				if (sensitiveEnt.a(event.b(), event.c())) {
					float pts[] = ent.g(
							event.b(), event.c());
					if (sensitiveEnt.a(event, pts[0], pts[1])) {
						touchedChild = sensitiveEnt;
						break;
					}
				}

			}
		}
		/** Return the found entity or null if nothing */
		return touchedChild;
	}
}
