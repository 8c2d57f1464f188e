/*
 * Button callback that leaves the profile scene by calling goBack on each click.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ProfileBackListener implements ClickCallback {
	final ProfileScene scene;

	ProfileBackListener(ProfileScene scene) {
		this.scene = scene;
	}

	@Override
	public final void onClick(ButtonEntity button) {
		this.scene.goBack();
	}
}
