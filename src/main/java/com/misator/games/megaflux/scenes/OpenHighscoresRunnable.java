/*
 * When input is not locked, this leaves the level-end popup for the high-score scene. It hides the
 * popup and picks a tab from the level category. It then creates the scene through the activity,
 * reloads it behind a waiting popup and logs a menu event.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.levels.LevelSource;

import java.util.HashMap;
import java.util.Map;

final class OpenHighscoresRunnable implements Runnable {
	final NextGameClickListener clickListener;

	OpenHighscoresRunnable(NextGameClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public final void run() {
		if (!PlayScene.isInputLocked(this.clickListener.scene.playScene)) {
			this.clickListener.scene.hide();
			int i;
			// Challenge maps to maxMode and random to alternateMode; every other category,
			// community included, falls through to extraMode.
			if (LevelSource.CHALLENGE
					.equals(this.clickListener.scene.playScene.levelCategory)) {
				i = GameConfig.maxMode;
			} else if (LevelSource.RANDOM
					.equals(this.clickListener.scene.playScene.levelCategory)) {
				i = GameConfig.alternateMode;
			} else {
				i = GameConfig.extraMode;
			}

			HighscoreScene hs = (HighscoreScene) this.clickListener.scene
					.getActivity().createScene(HighscoreScene.class);
			hs.withTab(i).reloadSceneWithWaitingPopup();
			Map<String, String> params = new HashMap<>();
			params.put("Origin", "PlayScene");
			FlurryAgent.logEvent("Menu_Highscores", params);
		}
	}
}
