/*
 * Selects random mode on the profile scene. updateModeDisplay redraws from allMode and mode, so
 * both fields are set before that call.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.levels.LevelSource;

final class ProfileRandomModeListener implements ClickCallback {
	final ProfileScene scene;

	ProfileRandomModeListener(ProfileScene scene) {
		this.scene = scene;
	}

	@Override
	public final void onClick(ButtonEntity button) {
		this.scene.allMode = false;
		this.scene.mode = LevelSource.RANDOM;
		this.scene.updateModeDisplay();
	}
}
