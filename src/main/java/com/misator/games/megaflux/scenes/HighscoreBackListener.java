/*
 * Handles a click on a HighscoreScene button by calling the scene's onBackPressed, so the button
 * and the Back key run the same code.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

/**
 * Acts on the scene as the Back key does.
 */
final class HighscoreBackListener implements ClickCallback {
	final HighscoreScene scene;

	HighscoreBackListener(HighscoreScene paramHighscoreScene) {
		this.scene = paramHighscoreScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.scene.onBackPressed();
	}
}
