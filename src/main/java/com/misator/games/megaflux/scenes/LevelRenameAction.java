/*
 * Opens a text-input popup, prefilled with the player's current username, for changing that
 * username from the editor. LevelRenameCallback rejects blank text by reopening the popup, or
 * stores and saves the new name.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericInputTextPopup;
import com.misator.games.megaflux.R;

final class LevelRenameAction implements ClickCallback {

	final EditorScene scene;
	
	LevelRenameAction(EditorScene scene){
		this.scene = scene;
	}
	
	@Override
	@SuppressWarnings("synthetic-access")
	public final void onClick(ButtonEntity button) {
		
		// For example, an offsetY of 480 gives 480 * 7 / 20 = 168. The popup's first coordinate,
		// hudHeight / 2 minus half this height, centres it on the middle of hudHeight.
		final float height = AndEngineConfig.offsetY * 7 / 20;
		
		// on affiche un popup pour changer le nom
		final GenericInputTextPopup popup = new GenericInputTextPopup(scene,
				EditorScene.hudHeight / 2.0F - height / 2.0F,
				AndEngineConfig.offsetX * 11 / 12,
				height,
				scene.getActivity().getString(R.string.change_name_title),
				"",
				scene.gameState.getUserData().username);
		
		popup.setHint(scene.getActivity().getString(R.string.level_name_default));
		popup.useShortLimit();
		// The listener is attached before show(), so the answer always reaches LevelRenameCallback
		// together with this popup.
		popup.setCallback(new LevelRenameCallback(this, popup));
		popup.hideBackground();
		popup.show();
	
	}

}
