package com.misator.engine.andengine.ads;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

/**
 * Will dispatch a Scoreloop response to the UI thread. Used for errors only.
 * 
 */
final class UiDispatchCallback implements ClickCallback {

	private final Runnable runnable;

	/**
	 * Will dispatch a Scoreloop response to the UI thread. Used for errors
	 * only.
	 * 
	 * @param pRunnable
	 */
	UiDispatchCallback(ScoreloopController sl, final Runnable pRunnable) {
		scoreloop = sl;
		runnable = pRunnable;
	}

	final ScoreloopController scoreloop;

	@Override
	public final void onClick(final ButtonEntity pSender) {
		scoreloop.errorPopup.hide();

		// Posted to the activity's UI thread instead of running on the click's thread, and only
		// after the popup is hidden.
		scoreloop.scene.getActivity().runOnUiThread(this.runnable);
	}
}
