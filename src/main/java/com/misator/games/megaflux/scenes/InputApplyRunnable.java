/*
 * Applies the text typed in the input popup, and InputPopupCallback posts it to the UI thread. It
 * sets the text as the current level's name and refreshes the step labels so the new name shows.
 * It then starts the background save to the slot index it was given.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.GenericInputTextPopup;

final class InputApplyRunnable
		implements Runnable
	{

		private final int index;

		private final GenericInputTextPopup popup;
		
		final InputPopupCallback owner;
		
		InputApplyRunnable(InputPopupCallback owner, GenericInputTextPopup popup, int index) {
			this.owner = owner;
			this.popup = popup;
			this.index = index;
		}
		
		@Override
		public final void run() {

			owner.scene.currentLevel.setName(popup.getEnteredText());

			// update label dans la scene
			owner.scene.updateStepLabels();
			
			// on sauvegarde sur le disque
			owner.scene.saveGridInBackground(index);
		}
		
	}
