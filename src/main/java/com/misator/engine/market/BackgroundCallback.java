package com.misator.engine.market;

/**
 * Work split between a background thread and the UI thread.
 */
public interface BackgroundCallback {
	/**
	 * Traitement effectue en UI Thread, une fois que les processus de background sont finis.
	 */
	void onComplete();
	/**
	 * Traitement effectue en Background Thread, donc ne pas travailler avec l'UI dedans !
	 */
	void onBackground();
}
