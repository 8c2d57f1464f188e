package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class HelpCloseListener implements ClickCallback {
	
	final HelpPopup popup;
	private final Runnable action;
	
	HelpCloseListener(HelpPopup popup, Runnable action) {
		super();
		this.popup = popup;
		this.action = action;
	}
	/**
	 * Runs the popup's hide first, then the action. The action is called without a
	 * null check.
	 */
	@Override
	public final void onClick(final ButtonEntity obj) { 
	
		popup.hide();
		
		this.action.run();
		
	}
}
