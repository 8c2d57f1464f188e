/*
 * Answers the delete-slot confirmation popup. Confirming deletes the slot's save through
 * EditorSelectionScene.deleteSave, then calls getCurrentUser() on the scene to reload the list.
 * Cancelling does nothing.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.PopupListener;

final class DeleteSlotConfirmCallback
		implements PopupListener
	{

		private final int slot;
		
		final DeleteSlotConfirmAction owner;
		
		DeleteSlotConfirmCallback(DeleteSlotConfirmAction caller, int slot) {
			this.owner = caller;
			this.slot = slot;
		}
		
		@Override
		public final void onConfirm() {
			// suppression lancee
			EditorSelectionScene.deleteSave(owner.scene, slot);
			
			// puis on recharge la liste
			owner.scene.getCurrentUser();
		}
		
		@Override
		public final void onCancel() {
			// suppression annulee => rien a faire
		}
		
	}
