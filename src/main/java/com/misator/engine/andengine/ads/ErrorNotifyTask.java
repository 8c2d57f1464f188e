package com.misator.engine.andengine.ads;

/**
 * Sends the error to the scene.
 * 
 */
final class ErrorNotifyTask implements Runnable {

	/**
	 * Only the message reaches the listener. The exception is stored but not passed on.
	 */
	private final String message;
	private final Exception error;

	/**
	 * Send the error to the scene.
	 * 
	 * @param exception
	 * @param msg
	 */
	ErrorNotifyTask(ScoreloopController sl, final Exception exception, final String msg) {
		scoreloop = sl;
		error = exception;
		message = msg;
	}

	final ScoreloopController scoreloop;

	@Override
	public final void run() {
		// With no listener set, the error goes nowhere.
		if (scoreloop.stateListener != null)
			scoreloop.stateListener.onError(message);
	}
}
