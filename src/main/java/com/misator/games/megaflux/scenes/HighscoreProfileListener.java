package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.entities.popups.ScoreloopProfilePopup;

/**
 * Creates a new ScoreloopProfilePopup on every click and calls show on it.
 */
final class HighscoreProfileListener implements ClickCallback {
	final HighscoreScene scene;

	HighscoreProfileListener(HighscoreScene paramHighscoreScene) {
		this.scene = paramHighscoreScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		new ScoreloopProfilePopup(this.scene).show();
	}
}
