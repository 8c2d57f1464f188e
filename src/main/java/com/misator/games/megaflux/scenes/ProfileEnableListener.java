/*
 * Sets allMode on the profile scene and redraws it. mode is left untouched and keeps its last
 * single-mode value.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ProfileEnableListener implements ClickCallback {
	final ProfileScene scene;

	ProfileEnableListener(ProfileScene scene) {
		this.scene = scene;
	}

	@Override
	public final void onClick(ButtonEntity button) {
		this.scene.allMode = true;
		this.scene.updateModeDisplay();
	}
}
