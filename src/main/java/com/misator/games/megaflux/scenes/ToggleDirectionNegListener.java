/*
 * Toggles a down rating: -1 goes back to 0 and any other value becomes -1. The rating buttons are
 * then redrawn.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ToggleDirectionNegListener implements ClickCallback {
	final LevelEndPopup scene;

	ToggleDirectionNegListener(LevelEndPopup popup) {
		this.scene = popup;
	}

	@Override
	public final void onClick(ButtonEntity button) {
		scene.communityRating = (scene.communityRating == -1 ? 0 : -1);
		scene.updateRatingButtons();
	}
}
