package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.activities.MainActivity;

final class RetryClickListener implements ClickCallback {
	final LevelEndPopup scene;

	RetryClickListener(LevelEndPopup popup) {
		this.scene = popup;
	}

	/**
	 * The retry runs as a RetryRunnable handed to showPleaseRatePopupIfNeeded, not directly here.
	 */
	@Override
	public final void onClick(ButtonEntity button) {
		((MainActivity) this.scene.getActivity())
				.showPleaseRatePopupIfNeeded(new RetryRunnable(this));
	}
}
