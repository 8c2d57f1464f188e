package com.misator.engine.andengine.entities;

import android.content.Context;

final class PagedTouchDetector extends org.andengine.input.a.b.d {
	final TouchDetectorInitializer owner;

	PagedTouchDetector(TouchDetectorInitializer initializer, Context context) {
		super(context);
		owner = initializer;
	}

	/** Goes to the next page when possible */
	@Override
	protected final boolean a() {
		// True only when a page change was started; hasNext refuses while a move animates.
		boolean res = false;
		if (owner.owner.hasNext()) {
			owner.owner.next();
			res = true;
		}
		return res;
	}

	/** Goes to the previous page when possible */
	@Override
	protected final boolean b() {
		boolean res = false;
		if (owner.owner.hasPrevious()) {
			owner.owner.previous();
			res = true;
		}
		return res;
	}
}
