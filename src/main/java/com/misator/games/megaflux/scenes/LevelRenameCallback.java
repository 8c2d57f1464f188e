package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.entities.popups.GenericInputTextPopup;
import com.misator.engine.andengine.entities.popups.PopupListener;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks the entered username, then stores it on the current user and persists it.
 */
final class LevelRenameCallback
		implements PopupListener {

	private final GenericInputTextPopup popup;
	final LevelRenameAction owner;
	
	LevelRenameCallback(LevelRenameAction caller, GenericInputTextPopup popup) {
		this.owner = caller;
		this.popup = popup;
		}
	
	@Override
	public final void onConfirm() {
		
		final String newName = popup.getEnteredText();
		
		// On this branch the popup is shown again and nothing is saved. The grid controller is not
		// re-enabled here.
		if (StringUtils.isBlank(newName)) {
			// nom vide => KO
			owner.scene.getActivity().toastWithEntity(
					owner.scene.getActivity().getString(R.string.change_name_error),
					MessageType.ERROR
					);
			popup.show();
		} else {
			// message de confirmation du nouveau nom
			final String msg = EngineUtils.formatMessage(
					owner.scene.getActivity().getString(R.string.scoreloopProfile_updateSuccess_msg), newName);
			owner.scene.getActivity().toastWithEntity(msg, MessageType.INFO);
			
			// maj du nom du user & persist
			owner.scene.gameState.getUserData().username = newName;
			owner.scene.gameState.saveCachedUserData();
			
			// puis on reactive la grille pour que l'on puisse poursuivre la saisie
			owner.scene.gridController.setNeedsRefresh(true);
		}
	}
	
	/**
	 * Cancelling leaves the username unchanged and only re-enables the grid controller.
	 */
	@Override
	public final void onCancel() {
		
		// on se remet en mode "saisie classique"
		owner.scene.gridController.setNeedsRefresh(true);
		}
	}
