package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;

final class EditorPlaceCurrentClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	EditorPlaceCurrentClickListener(EditorScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
		ProcessorInfectionState data = (ProcessorInfectionState) scene.processorSprite.getTile();
		// Selects a copy, not the preview's own state object, for placing, then closes the processor popup.
		scene.selectTile(data.copy());
		scene.processorPopup.hide();
	}
}
