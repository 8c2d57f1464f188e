/*
 * Starts the community submission of the current level under the session username, with a
 * SubmitLevelCallback. It then shows the waiting popup that the callback's paths later hide. Any
 * exception is logged and rethrown as a RuntimeException; when submitLevel throws, the popup is
 * never shown.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;

final class SubmitLevelRunnable implements Runnable {
	final LevelEndPopup scene;
	private final GenericWaitingPopup waitingPopup;

	SubmitLevelRunnable(LevelEndPopup parent,
			GenericWaitingPopup popup) {
		this.scene = parent;
		this.waitingPopup = popup;
	}

	@Override
	public final void run() {
		try {
			this.scene.playScene.communityManager
					.submitLevel(this.scene.getActivity(), this.scene.playScene.level,
							this.scene.playScene.sessionManager.getUserData().username,
							new SubmitLevelCallback(this, this.waitingPopup));
			this.waitingPopup.show();

		} catch (Exception e) {
			String msg = "submitLevelAsync() KO: " + e;
			MisaTorLogger.logError(PlayScene.TAG, msg, e);
			throw new RuntimeException(msg, e);
		}
	}
}
