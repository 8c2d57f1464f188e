/*
 * Click handler for challenge, random and community levels: it first requests an ad, passing the
 * level's metadata size. For every category it then asks MainActivity to show the rate prompt if
 * needed, handing over an OpenHighscoresRunnable that carries on to the high-score scene.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.activities.MainActivity;
import com.misator.games.megaflux.levels.LevelSource;

final class NextGameClickListener implements ClickCallback {
	final LevelEndPopup scene;

	NextGameClickListener(LevelEndPopup popup) {
		this.scene = popup;
	}

	@Override
	public final void onClick(ButtonEntity button) {
		if ((LevelSource.CHALLENGE.equals(this.scene.playScene.levelCategory))
				|| (LevelSource.RANDOM
						.equals(this.scene.playScene.levelCategory))
				|| (LevelSource.COMMUNITY
						.equals(this.scene.playScene.levelCategory))) {
			((MainActivity) this.scene.getActivity())
					.showAdbuddizAd(this.scene.playScene.level.metadata.size);
		}
		((MainActivity) this.scene.getActivity()).showPleaseRatePopupIfNeeded(
				new OpenHighscoresRunnable(this));
	}
}
