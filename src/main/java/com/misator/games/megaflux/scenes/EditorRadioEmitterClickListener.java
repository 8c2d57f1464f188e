/*
 * Opens the component list for an emitter's category. When the tile is a radio emitter and the
 * grid already reports one, it shows an error toast instead, so this button never adds a second
 * radio emitter.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.component.CategoryIconComponent;

final class EditorRadioEmitterClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	private final Tile tile;
	
	private final CategoryIconComponent emitter;

	EditorRadioEmitterClickListener(EditorScene scene, Tile tile, CategoryIconComponent emitter) {
		this.scene = scene;
		this.tile = tile;
		this.emitter = emitter;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
		if(tile.isRadioEmitter() && scene.gridEntity.hasEmitter()) {
			scene.getActivity().toastWithEntity(
					scene.getActivity().getString(R.string.warning_editor_maxRadioEmitter), 
					MessageType.ERROR);
			// Returning here skips the category selection, so nothing is opened after the warning.
			return;
		}
		// Opens the category's component list.
		scene.selectComponentCategory(emitter.getType());
	}
}
