/*
 * Button callback that returns from the achievement scene by calling its goBack each time the
 * bound button is clicked.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class AchievementBackListener implements ClickCallback {
	final AchievementScene scene;

	AchievementBackListener(AchievementScene scene) {
		this.scene = scene;
	}

	@Override
	public final void onClick(ButtonEntity button) {
		this.scene.goBack();
	}
}
