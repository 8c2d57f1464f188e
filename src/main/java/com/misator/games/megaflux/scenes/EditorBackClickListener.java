/*
 * Leaves the level editor for the play scene. When scene.hasUnsavedChanges is set, it first shows
 * a confirmation popup whose EditorQuitConfirmListener calls back openPlayScene.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.games.megaflux.R;

final class EditorBackClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	EditorBackClickListener(EditorScene scene) {
		this.scene = scene;
	}
	/**
	 * Asks for confirmation before leaving the editor when there are unsaved changes.
	 */
	@Override
	public void onClick(ButtonEntity btn) {
		if (scene.hasUnsavedChanges) {
			// The popup is 11/12 of offsetX wide and 2/5 of offsetY high.
			GenericConfirmationPopup popup = new GenericConfirmationPopup(scene, 
					AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 2 / 5, 
					scene.getActivity().getString(R.string.popup_confirmation_quiteditor_title), 
					scene.getActivity().getString(R.string.popup_confirmation_quiteditor_content));
			popup.setCallback(new EditorQuitConfirmListener(this));
			popup.show();
		} else {
			openPlayScene();
		}
	}
	
	/**
	 * Package-private so the confirmation listener can reuse it. It reopens the same level through
	 * the editor's levelSource and levelSlot.
	 */
	void openPlayScene() {
	PlayScene theScene = (PlayScene) scene.getActivity().createScene(PlayScene.class);
	theScene.initLevel(scene.levelSource, scene.levelSlot)
				.reloadSceneWithWaitingPopup();
	}
}
