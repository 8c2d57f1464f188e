package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.levels.Direction;

/**
 * Turns the processor preview's connection cursor to the next direction. It then rotates the
 * preview's processor state to that direction and makes it both the start and the end side.
 */
final class EditorRotateClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	EditorRotateClickListener(EditorScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
		// Turn the cursor to the next direction
		Direction dir = Direction.fromRotation(scene.connectionCursor).next();
		// The cursor is updated first, and EditorPlaceSelectedClickListener later reads it to map
		// its buttons to sides.
		dir.applyRotation(scene.connectionCursor);
		((ProcessorInfectionState) scene.processorSprite.getTile()).rotate(dir);
		((ProcessorInfectionState) scene.processorSprite.getTile()).setStartSide(dir);
		((ProcessorInfectionState) scene.processorSprite.getTile()).setEndSide(dir);
	}
}
