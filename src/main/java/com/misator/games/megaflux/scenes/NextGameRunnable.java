/*
 * Moves to the next level once the rate-prompt step hands control back; while PlayScene reports
 * input locked it does nothing at all.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class NextGameRunnable implements Runnable {
	final NextGameMenuListener clickListener;

	NextGameRunnable(NextGameMenuListener listener) {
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
			FlurryAgent.logEvent("Click_NextGame", params);
			// The analytics event reads the finished level's mode and stars first; the popup is
			// then hidden before loadNextLevel runs.
			this.clickListener.scene.hide();
			PlayScene.loadNextLevel(this.clickListener.scene.playScene);
		}
	}
}
