package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.LogLevel;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.levels.data.UserData;

/**
 * Switches debug mode on.
 */
final class StartDebugModeListener implements ClickCallback {

	final DebugScene scene;
	
	/** The user data to write. */
	private final UserData levelData;
	/** Toggle debug label. */
	private final ButtonEntity debugLabel;
	
	/**
	 * Constructor.
	 * @param scene Parent scene.
	 * @param levelData User data
	 * @param debugLabel Toggle button instance.
	 */
	StartDebugModeListener(final DebugScene scene, final UserData levelData, final ButtonEntity debugLabel) {
		// levelData is captured here. onClick writes this same instance back rather than
		// re-reading user data.
		this.scene = scene;
		this.levelData = levelData;
		this.debugLabel = debugLabel;
	}
	
	@Override
	public final void onClick(final ButtonEntity button) {
		
		// Set debug mode
		this.levelData.debugMode = true;
		// Changing the text changes the label width, so it is centred again below.
		this.debugLabel.setText("Start debug mode", FontId.UI_WHITE_28_SH.getFontType(), true);
		
		// Label must be centered again
		EngineUtils.centerXInCamera(this.debugLabel);
		
		// Only log errors
		MisaTorLogger.setLevel(LogLevel.ERROR);
		
		// Write to userdata
		this.scene.gameState.writeUserData(this.levelData);
	}
}
