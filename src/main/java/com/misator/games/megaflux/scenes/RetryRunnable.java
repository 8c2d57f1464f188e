/*
 * Restarts the current level once the rate-prompt step hands control back, and does nothing while
 * PlayScene reports input locked. It logs the mode and star count first, then hides the popup
 * before restartLevel runs.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class RetryRunnable implements Runnable {
	final RetryClickListener clickListener;

	RetryRunnable(RetryClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public final void run() {
		if (!PlayScene.isInputLocked(this.clickListener.scene.playScene)) {
			Map<String, String> params = new HashMap<>();
			params.put("Mode",
					this.clickListener.scene.playScene.levelCategory.toString());
			params.put("Stars",
					this.clickListener.scene.playScene.progress.getStars() + "");
			FlurryAgent.logEvent("Click_Retry", params);
			this.clickListener.scene.hide();
			PlayScene.restartLevel(this.clickListener.scene.playScene);
		}
	}
}
