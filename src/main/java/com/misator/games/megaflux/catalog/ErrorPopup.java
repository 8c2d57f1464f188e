/*
 * Replaces the engine's error popup with a game-styled one that shows the localized error title
 * and the retry-button texture.
 */
package com.misator.games.megaflux.catalog;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.ScoreloopController;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.R;

public final class ErrorPopup extends ScoreloopController {
	public ErrorPopup(final BaseScene partialScreen) {
		super(partialScreen);
	}
	
	@Override
	protected final GenericPopup createErrorPopup() {
		// Stays null when the scene is not shown, so a hidden scene gets no popup.
		GenericPopup result = null;
		if (this.scene.isShown()) {
			// Multiplying before dividing keeps integer precision, so an offsetX of 1200 gives
			// 1100.
			result = new GenericPopup(this.scene, AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 3 / 10, scene.getActivity().getString(R.string.error_message_title));
			result.attachDefault();
			result.attachStyle(GameSprite.BUTTON_RETRY.getTexture());
		}
		return result;
	}
}
