/*
 * Creates the owner's swipe detector when run. PagedScrollEntity posts it to the UI thread, and
 * touches go unconsumed until it has run.
 */
package com.misator.engine.andengine.entities;

import android.app.Activity;

final class TouchDetectorInitializer implements Runnable {
	final PagedScrollEntity owner;
	private final Activity activity;

	TouchDetectorInitializer(PagedScrollEntity entity, Activity activity) {
		this.owner = entity;
		this.activity = activity;
	}

	@Override
	public final void run() {
		owner.touchDetector = new PagedTouchDetector(this, activity.getBaseContext());
	}
}
