package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

/**
 * Closes the processor popup and gives the grid back its touch.
 */
final class EditorProcessorCloseListener implements ClickCallback {

	private final EditorScene scene;

	EditorProcessorCloseListener(EditorScene scene) {
		this.scene = scene;
	}

	@Override
	public void onClick(ButtonEntity btn) {
		scene.processorPopup.hide();
		scene.gridController.setNeedsRefresh(true);
	}
}
