/*
 * Asks for confirmation before an editor save slot is deleted. A click only opens a confirmation
 * popup. The deletion and the list reload happen later, in DeleteSlotConfirmCallback, and only if
 * the user confirms.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.games.megaflux.R;

final class DeleteSlotConfirmAction
		implements ClickCallback
	{

		/**
		 * Index of the save slot to delete; it is passed unchanged to the callback.
		 */
		private final int slot;
		
		final EditorSelectionScene scene;
		
		DeleteSlotConfirmAction(EditorSelectionScene scene, int slot) {
			this.scene = scene;
			this.slot = slot;
		}

		@Override
		public final void onClick(ButtonEntity button) {
			// Confirmation de la suppression
			final GenericConfirmationPopup popup = new GenericConfirmationPopup(
					scene, 
					AndEngineConfig.offsetX * 11 / 12,
					AndEngineConfig.offsetY * 1 / 3,
					scene.getActivity().getString(R.string.popup_confirmation_deleteslot_title),
					scene.getActivity().getString(R.string.popup_confirmation_deleteslot_content)
			);
			// The listener is set before show() so that it is already in place when the user
			// answers.
			popup.setCallback(new DeleteSlotConfirmCallback(this, slot));
			popup.show();

		}
	}
