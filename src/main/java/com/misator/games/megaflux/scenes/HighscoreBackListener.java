package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

/**
 * Reloads the ranking list on the scene.
 */
final class HighscoreBackListener implements ClickCallback {
	final HighscoreScene scene;

	HighscoreBackListener(HighscoreScene paramHighscoreScene) {
		this.scene = paramHighscoreScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.scene.reloadRankingList();
	}
}
