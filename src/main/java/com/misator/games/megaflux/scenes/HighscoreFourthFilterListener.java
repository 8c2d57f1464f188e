/*
 * Filter button callback that switches the highscore event handler to GameConfig.extraMode and
 * then loads the first page, so the list restarts at its top in that mode.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.GameConfig;

final class HighscoreFourthFilterListener implements ClickCallback {

	/** {@hide} */
	final HighscoreScene scene;
	
	/** {@hide} */
	HighscoreFourthFilterListener(HighscoreScene scene) {
		super();
		
		this.scene = scene;
	}

	@Override
	public final void onClick(ButtonEntity pButtonEntity) {
		scene.eventHandler.setMode(GameConfig.extraMode);
		scene.eventHandler.loadFirstPage();
	}
}
