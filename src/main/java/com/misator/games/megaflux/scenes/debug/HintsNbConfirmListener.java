package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.entities.popups.GenericInputTextPopup;
import com.misator.engine.andengine.entities.popups.PopupListener;
import com.misator.games.megaflux.levels.data.UserData;

/**
 * Sets the number of hints left.
 */
final class HintsNbConfirmListener implements PopupListener  {
	
	private final GenericInputTextPopup popup;
	
	/** Parent listener. */
	final HintsPopupListener hintsListener;
	
	/**
	 * Constructor.
	 * @param hintsListener Hints listener
	 * @param popup Value input popup.
	 */
	HintsNbConfirmListener(final HintsPopupListener hintsListener, final GenericInputTextPopup popup) {
		this.hintsListener = hintsListener;
		this.popup = popup;
	}
	
	@Override
	public final void onCancel() {}
	
	@Override
	public final void onConfirm() {
		
		// Write to userdata
		UserData userData = this.hintsListener.scene.gameState.getUserData();
		// Integer.parseInt throws NumberFormatException on empty, non-numeric or out-of-int-range
		// text. Such text, like a negative count, leaves onConfirm before anything is written.
		final int nbHints;
		try {
			nbHints = Integer.parseInt(this.popup.getEnteredText());
		} catch (final NumberFormatException e) {
			return;
		}
		if (nbHints < 0) {
			return;
		}
		userData.nbHintsLeft = nbHints;
		// The user data is read fresh and written back whole, with only nbHintsLeft changed.
		this.hintsListener.scene.gameState.writeUserData(userData);
	}
}
