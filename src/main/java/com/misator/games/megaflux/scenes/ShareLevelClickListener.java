/*
 * Click handler for challenge, random and community levels: it first requests an ad, passing the
 * level's metadata size. For every category it then hides the popup and calls goBack, so other
 * categories skip only the ad.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.activities.MainActivity;
import com.misator.games.megaflux.levels.LevelSource;

final class ShareLevelClickListener implements ClickCallback {
	final LevelEndPopup scene;

	ShareLevelClickListener(LevelEndPopup popup) {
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
		// Hidden first, as View and Back do, so a community rating is submitted.
		this.scene.hide();
		this.scene.goBack();
	}
}
