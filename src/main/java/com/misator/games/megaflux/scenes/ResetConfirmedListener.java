/*
 * Final reset step: it wipes the profile data, reinitialises achievements and calls
 * getCurrentUser. Only then does it redraw the mode display, so the display shows the cleared
 * state, and it logs a reset event.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.entities.popups.PopupListener;

final class ResetConfirmedListener implements PopupListener {
	final ResetConfirmListener parent;

	ResetConfirmedListener(ResetConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onConfirm() {
		this.parent.parent.scene.profileData.resetAll();
		this.parent.parent.scene.achievements.init();
		this.parent.parent.scene.getCurrentUser();
		this.parent.parent.scene.updateModeDisplay();
		FlurryAgent.logEvent("Reset_Data");
	}
}
