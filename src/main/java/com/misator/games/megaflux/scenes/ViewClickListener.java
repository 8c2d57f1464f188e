/*
 * Click handler that hides the level-end popup, shows the level details on the play scene, and
 * logs a Click_View event with the mode and star count. Unlike Retry and Next, it does not check
 * the input lock.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

import java.util.HashMap;
import java.util.Map;

final class ViewClickListener implements ClickCallback {
	final LevelEndPopup scene;

	ViewClickListener(LevelEndPopup popup) {
		this.scene = popup;
	}

	@Override
	public final void onClick(ButtonEntity button) {
		this.scene.hide();
		PlayScene.showLevelDetails(this.scene.playScene);
		Map<String, String> params = new HashMap<>();
		params.put("Mode", this.scene.playScene.levelCategory.toString());
		params.put("Stars", this.scene.playScene.progress.getStars() + "");
		FlurryAgent.logEvent("Click_View", params);
	}
}
