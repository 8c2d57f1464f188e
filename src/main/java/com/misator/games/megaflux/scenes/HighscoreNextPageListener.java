/*
 * Handles a click by asking the HighscoreScene's eventHandler to load the next page of scores; all
 * paging state lives in that handler.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class HighscoreNextPageListener implements ClickCallback {
	final HighscoreScene scene;

	HighscoreNextPageListener(HighscoreScene paramHighscoreScene) {
		this.scene = paramHighscoreScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.scene.eventHandler.loadNextPage();
	}
}
