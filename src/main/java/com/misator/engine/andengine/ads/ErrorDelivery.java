package com.misator.engine.andengine.ads;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

/**
 * Sends the error to the scene.
 * 
 */
final class ErrorDelivery implements ClickCallback {

	/**
	 * Only the message reaches the listener. The exception is stored but not passed on.
	 */
	private final String message;
	private final Exception error;

	/**
	 * Send the error to the scene.
	 * 
	 * @param error
	 * @param pMessage
	 */
	ErrorDelivery(ScoreloopController sl, final Exception error, final String pMessage) {
		scoreloop = sl;
		this.error = error;
		message = pMessage;
	}

	final ScoreloopController scoreloop;

	/**
	 * Click handler of the error popup. The popup is hidden before the listener hears of the
	 * error.
	 */
	@Override
	public final void onClick(final ButtonEntity pSender) {
		scoreloop.errorPopup.hide();

		if (scoreloop.stateListener != null) {
			scoreloop.stateListener.onError(this.message);
		}
	}
}
