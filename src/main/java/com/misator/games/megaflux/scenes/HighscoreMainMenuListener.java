/*
 * Handles a click on a HighscoreScene button by casting the scene's activity to MainActivity and
 * opening its shop popup; any other activity type makes the cast throw.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.activities.MainActivity;

final class HighscoreMainMenuListener implements ClickCallback {
	final HighscoreScene scene;

	HighscoreMainMenuListener(HighscoreScene paramHighscoreScene) {
		this.scene = paramHighscoreScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		((MainActivity) this.scene.getActivity()).showShopPopup();
	}
}
