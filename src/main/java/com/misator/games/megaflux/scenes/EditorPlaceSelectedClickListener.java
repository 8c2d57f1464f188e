/*
 * Cycles one side button of the processor preview through a list of tile types, reading and
 * writing the current type as the button shape's color. It then stores that type as the entry
 * state of the matching side in the preview's processor state.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;

import java.util.List;

final class EditorPlaceSelectedClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	/**
	 * Elements are cast to TileType, so the list must hold only tile types.
	 */
	private final List list;
	
	private final ButtonEntity button;
	
	/**
	 * The side this button stands for before the cursor's rotation is added.
	 */
	private final Direction type;

	EditorPlaceSelectedClickListener(EditorScene scene, List list, ButtonEntity button, Direction type) {
		this.scene = scene;
		this.list = list;
		this.button = button;
		this.type = type;
	}
	
	@Override
	public void onClick(ButtonEntity clicked) {
		// Cycle the button to the next tile type in the list
		TileType tileType = (TileType) EngineUtils.getNextValue(
				list, 
				TileType.findByColor(button.getButtonShape()));
		// The shape's color is the only record of the current choice, so the next click's
		// findByColor reads back what this line applied.
		tileType.applyTo(button.getButtonShape());
		// Side relative to the current cursor rotation
		Direction side = type.add(Direction.fromRotation(scene.connectionCursor));
		((ProcessorInfectionState) scene.processorSprite.getTile()).setEntryState(side, tileType);
	}
}
