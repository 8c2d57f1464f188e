package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.GenericInputTextPopup;

/**
 * Applies the confirmed name to the scene's current level, saves it to levelSlot, then re-enables
 * the grid controller.
 */
final class RenameSceneRunnable
			implements Runnable {

		private final GenericInputTextPopup popup;
		final EditorRenamePopupListener owner;
		
		RenameSceneRunnable(EditorRenamePopupListener owner, GenericInputTextPopup popup) {
			this.owner = owner;
			this.popup = popup;
		}
		
		@Override
		public final void run() {
			// The name is set before the save so that the save writes it.
			owner.listener.scene.currentLevel.setName(popup.getEnteredText());

			// update label dans la scene
			owner.listener.scene.updateStepLabels(); 

			// on sauvegarde sur le disque
			owner.listener.scene.saveGridInBackground(owner.listener.scene.levelSlot);

			// reactivation du controller de grille
			owner.listener.scene.gridController.setNeedsRefresh(true);
		}
		
	}
