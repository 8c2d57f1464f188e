/*
 * Handles a click on an AboutScene button by opening a market search URL through the scene's
 * activity and then logging the Click_MoreGames analytics event.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.helpers.EngineUtils;

final class AboutMoreGamesListener implements ClickCallback {
	final AboutScene scene;

	AboutMoreGamesListener(AboutScene paramAboutScene) {
		this.scene = paramAboutScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		// The URL is opened before the event is logged, so the event is logged only after openUrl
		// returns normally.
		EngineUtils.openUrl(this.scene.getActivity(),
				"market://search?q=pub:\"Example Studio\"");
		FlurryAgent.logEvent("Click_MoreGames");
	}
}
