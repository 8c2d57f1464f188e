/*
 * Reacts to taps and removals on editor grid cells and keeps the level's stored-component list,
 * the grid controller and the scene's flags in step. canConnect places a copy of the selected tile
 * over a tile of a different definition, or otherwise tries tryRemoveTile on the touched tile.
 * canRemove empties a cell while editing; outside editing it moves a splitter component into
 * level.sources. Before a tile leaves a cell, its events are marked pending and its effect is
 * applied to the grid. Each successful change ends in refreshEditor.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.ComponentRegistry;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.entities.SpawnCondition;
import com.misator.games.megaflux.entities.TileCallbacks;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.Direction;
import com.misator.engine.andengine.entities.MessageType;

/**
 * Handles taps and removals on the tiles of the editor grid.
 */
final class EditorTileListener implements TileCallbacks {
	
	private final EditorScene scene;
	
	EditorTileListener(EditorScene scene) {
		this.scene = scene;
	}
	/*
	 * Places the selected tile on the touched cell, or turns the touched tile
	 */
	@Override
	public boolean canConnect(Object param) {
		// The param must be a TileEntity, or the cast throws.
		TileEntity e = (TileEntity) param;
		Tile data = e.getTile();
		boolean performAction = false;
		// Placing needs editing mode and a selection. A selection with the same definition as the
		// cell falls through to the else branch instead.
		if (scene.isEditing() && scene.selectedTile != null && !scene.selectedTile.sameDefinition(data)) {
			SoundManagerHelper.playSound(AudioResource.SOUND_TILE_PLACE.getResource());
			// Runs before the old tile is replaced, so the grid drops what it contributed.
			scene.gridController.markAllPending(data.getEvents());
			data.applyEffect(scene.gridEntity, scene.gridController);
			// A replaced stored source is unlinked and removed from the list, so it is not kept as
			// stored after being overwritten.
			if (scene.currentLevel.isActiveSource(data)) {
				IconView icon = (IconView) data;
				icon.setLinkedMode(false);
				scene.currentLevel.sources.remove(data);
				e.setVisibilityMode(SpawnCondition.ALL_EMPTY);
			}
			// The cell gets a copy, so later changes to the selection do not alter placed tiles.
			Tile newTile = scene.selectedTile.copy();
			// Resetting to BOTTOM after copying means the placed copy keeps the old end side while
			// the next placement starts from BOTTOM.
			scene.selectedTile.setEndSide(Direction.BOTTOM);
			e.setTile(newTile);
			scene.gridController.queueChainsFrom(newTile);
			refreshEditor();
			performAction = true;
		} else {
			// While editing, a failed reset gives false and the KO sound below. On success the end
			// side returns to the orientation, and for batteries the start side too.
			if(scene.isEditing()) {
				performAction = tryRemoveTile(data);
				if (performAction) {
					data.setEndSide(data.getOrientation());
					if (data.isBattery()) {
						data.setStartSide(data.getOrientation());
					}
					refreshEditor();
				}
			} else {
				// Outside editing, batteries are never reset, so tapping one always plays the KO
				// sound and returns false.
				if (!data.isBattery()) {
					performAction = tryRemoveTile(data);
					if (performAction) {
						data.setStartSide(data.getOrientation());
						refreshEditor();
					}
				}
			}
			if (!performAction) {
				SoundManagerHelper.playSound(AudioResource.SOUND_TILE_TURN_KO.getResource());
			}
		}
		return performAction;
	}

	@Override
	public boolean canRemove(Object param) {
		TileEntity e = (TileEntity) param;
		Tile data = e.getTile();
		// While editing, the removal always succeeds and the cell becomes an empty view.
		if(scene.isEditing()) {
			SoundManagerHelper.playSound(AudioResource.SOUND_TILE_REMOVE.getResource());
			scene.gridController.markAllPending(data.getEvents());
			data.applyEffect(scene.gridEntity, scene.gridController);
			if (scene.currentLevel.isActiveSource(data)) {
				IconView icon = (IconView) data;
				icon.setLinkedMode(false);
				scene.currentLevel.sources.remove(e.getTile());
			}
			e.setVisibilityMode(SpawnCondition.ALL_EMPTY);
			e.setTile(ComponentRegistry.createView(TileSprite.EMPTY.toTile()));
			refreshEditor();
			return true;
		} else {
			// Outside editing, only splitters not already showing COMPONENT_EMPTY can be stored;
			// anything else returns false.
			if(data.isSplitter()
					&& !TileSprite.COMPONENT_EMPTY.equals(data.getType())) {
				// Caps storage at 25. With 24 stored, one more is added to make 25, and the next
				// attempt only toasts; it returns true although nothing moved.
				if(scene.currentLevel.sources.size() == 25) {
					scene.getActivity().toastWithEntity(
							scene.getActivity().getString(R.string.warning_editor_maxComponentsStored), 
							MessageType.ERROR);
					return true;
				}
				// Move the component into the stored list and leave an empty slot behind
				IconView icon = (IconView) data;
				// The icon is reset to BOTTOM and records its column and row, so it can later be
				// put back on this same cell.
				icon.rotate(Direction.BOTTOM);
				icon.setStartSide(Direction.BOTTOM);
				Board level = scene.currentLevel;
				icon.setPosition(e.getCol(), e.getRow());
				icon.setLinkedMode(true);
				level.sources.add(icon);
				scene.gridController.markAllPending(data.getEvents());
				data.applyEffect(scene.gridEntity, scene.gridController);
				e.setVisibilityMode(SpawnCondition.ALL_EMPTY);
				// An empty component placeholder fills the cell in place of the removed icon.
				e.setTile(ComponentRegistry.createIconView(TileSprite.COMPONENT_EMPTY.toTile()));
				scene.storedButton.setText("" + level.sources.size());
				// Enabled while components are stored; EditorRemoveComponentClickListener disables
				// it again once the list is empty.
				scene.storedButton.setDisabled(false);
				refreshEditor();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Resets a tile only when checkAndReset allows it, marking its events pending before the
	 * reset.
	 */
	private boolean tryRemoveTile(Tile data) {
		boolean toReturn = data.checkAndReset();
		if(toReturn) {
			scene.gridController.markAllPending(data.getEvents());
			data.reset();
		}
		return toReturn;
	}
	
	/**
	 * Shared tail after every grid change: updateNextState gets the grid entity's isSolved() flag,
	 * then validity is updated and the scene marked dirty.
	 */
	private void refreshEditor() {
		scene.updateNextState(scene.gridEntity.isSolved());
		scene.updateValidState();
		scene.setDirty(true);
	}

	/**
	 * Passes true without checking whether the grid is solved.
	 */
	@Override
	public void onRefresh() {
		scene.updateNextState(true);
	}

	/**
	 * Show, hide, reset and state-change events need no handling in the editor.
	 */
	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onStateChanged(boolean state) {
	}
}
