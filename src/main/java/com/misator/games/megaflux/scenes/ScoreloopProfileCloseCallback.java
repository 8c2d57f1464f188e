/*
 * Action listener of the profile popup: on confirm it reloads the highscore list from its first
 * page, reaching the scene through the prompt callback, the list callback and the submit callback.
 */
package com.misator.games.megaflux.scenes;

import com.misator.games.megaflux.entities.popups.PopupActionListener;

final class ScoreloopProfileCloseCallback implements PopupActionListener {

	/** {@hide} */
	final ScoreloopProfilePromptCallback owner;
	
	/** {@hide} */
	ScoreloopProfileCloseCallback(ScoreloopProfilePromptCallback owner) {
		super();
		
		this.owner = owner;
	}

	@Override
	public final void onConfirm() {		
		owner.owner.owner.scene.eventHandler.loadFirstPage();	
	}

}
