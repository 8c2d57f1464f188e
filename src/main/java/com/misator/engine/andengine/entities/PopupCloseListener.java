/*
 * Completion hook that QueuedPopup.show passes into the entry animation. When loaded, it removes
 * the popup through the activity and then forwards onLoaded to the popup's own listener, if set.
 * Cancellation is ignored.
 */
package com.misator.engine.andengine.entities;

import com.misator.engine.andengine.activities.BaseActivity;

final class PopupCloseListener implements SceneLoadCallback {

	final QueuedPopup popup;
	private final BaseActivity activity;

	PopupCloseListener(QueuedPopup popup, BaseActivity activity) {
		this.popup = popup;
		this.activity = activity;
	}

	@Override
	public final void onLoaded() {
		this.popup.removeFromScene(this.activity);
		if (popup.listener != null) {
			popup.listener.onLoaded();
		}
	}

	@Override
	public void onCancelled() {

	}
}
