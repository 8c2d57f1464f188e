package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.entities.SpawnCondition;
import com.misator.games.megaflux.entities.TileEntity;

/**
 * Puts a stored component back on the grid at its original position.
 */
final class EditorRemoveComponentClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	private final IconView icon;

	EditorRemoveComponentClickListener(EditorScene scene, IconView icon) {
		this.scene = scene;
		this.icon = icon;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
		// The icon's x and y hold the column and row saved when it was stored, so this is its
		// original cell.
		TileEntity entity = (TileEntity) scene.gridEntity.getTile(icon.getX(), icon.getY());
		entity.setVisibilityMode(SpawnCondition.NONE);
		entity.setTile(icon);
		scene.gridController.queueChainsFrom(icon);
		icon.setLinkedMode(false);
		scene.currentLevel.sources.remove(icon);
		scene.storedButton.setText("" + scene.currentLevel.sources.size());
		// Disabled once the stored list is empty, as the scene does on entering step 2.
		scene.storedButton.setDisabled(scene.currentLevel.sources.isEmpty());
		scene.setDirty(true);
		scene.storedPopup.hide();
	}
}
