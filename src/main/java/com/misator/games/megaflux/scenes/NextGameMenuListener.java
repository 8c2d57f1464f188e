/*
 * Click handler that passes a NextGameRunnable to MainActivity's rate-prompt check, so the move to
 * the next level happens in that runnable, not here.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.activities.MainActivity;

final class NextGameMenuListener implements ClickCallback {
	final LevelEndPopup scene;

	NextGameMenuListener(LevelEndPopup popup) {
		this.scene = popup;
	}

	@Override
	public final void onClick(ButtonEntity button) {
		((MainActivity) this.scene.getActivity())
				.showPleaseRatePopupIfNeeded(new NextGameRunnable(this));
	}
}
