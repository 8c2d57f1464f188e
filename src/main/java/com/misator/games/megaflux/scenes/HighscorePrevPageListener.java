/*
 * Handles a click by calling loadLastPage on the HighscoreScene's eventHandler; this class keeps
 * no paging state of its own.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class HighscorePrevPageListener implements ClickCallback {
	final HighscoreScene scene;

	HighscorePrevPageListener(HighscoreScene paramHighscoreScene) {
		this.scene = paramHighscoreScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.scene.eventHandler.loadLastPage();
	}
}
