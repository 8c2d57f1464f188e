/*
 * Starts a challenge level from the solo debug scene. On click it asks the activity for a
 * PlayScene, initialises it with the stored level number and shows it. Any exception during
 * creation, the cast or initialisation is logged under the solo debug scene's tag and turned into
 * an error toast, so it never reaches the click dispatcher.
 */
package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.scenes.PlayScene;

/**
 * Click listener for a button loading given level.
 */
final class LoadLevelListener implements ClickCallback {

	final SoloDebugScene scene;
	
	/** Level number. */
	private final int levelNumber;
	
	/**
	 * Constructor.
	 * @param scene Parent scene.
	 * @param levelNumber Level number.
	 */
	LoadLevelListener(final SoloDebugScene scene, final int levelNumber) {
		this.scene = scene;
		this.levelNumber = levelNumber;
	}
	
	@Override
	public final void onClick(final ButtonEntity button) {
		// If anything fails before show(), the new level is never shown and the current scene
		// stays on screen.
		try {
			
			// Instanciate the level
			PlayScene level = ((PlayScene) this.scene.getActivity().createScene(PlayScene.class))
					.initLevel(LevelSource.CHALLENGE, this.levelNumber);
			level.show();
			
		} catch (Exception e) {
			MisaTorLogger.logError(SoloDebugScene.TAG, "Error loading level: " + e, e);
			this.scene.getActivity().toastWithEntity("Error loading level !", MessageType.ERROR);
		}
	}
}
