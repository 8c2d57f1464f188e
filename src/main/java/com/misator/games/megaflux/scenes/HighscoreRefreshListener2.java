/*
 * Click callback that reloads the highscore list from its first page and keeps the event handler's
 * current mode, whereas the filter listeners set a mode first.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

/**
 * <code>HighscoreRefreshListener2</code>.
 */
final class HighscoreRefreshListener2 implements ClickCallback {

	/** {@hide} */
	final HighscoreScene scene;
	
	/** {@hide} */
	HighscoreRefreshListener2(HighscoreScene scene) {
		super();
		
		this.scene = scene;
	}

	@Override
	public final void onClick(ButtonEntity pButtonEntity) {
		scene.eventHandler.loadFirstPage();
	}
}
