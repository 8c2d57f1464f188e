/*
 * Click callback that asks the highscore event handler for the previous page of the list, keeping
 * the current mode and search list.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

/** 
 * <code>HighscoreResetListener</code>
 */
final class HighscoreResetListener implements ClickCallback {

	/** {@hide} */
	final HighscoreScene scene;
	
	/** {@hide} */
	HighscoreResetListener(HighscoreScene scene) {
		super();
		
		this.scene = scene;
	}

	@Override
	public final void onClick(ButtonEntity pButtonEntity) {
		scene.eventHandler.loadPreviousPage();
	}
}
