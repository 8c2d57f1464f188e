/*
 * Creates DebugScene instances: getInstance_ builds a new one on each call, and its constructor
 * runs init_, which fills the inherited levelProgress, settings and gameState fields from each
 * class's getInstance(context).
 */
package com.misator.games.megaflux.scenes.debug;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.catalog.AndroidLevelHelper;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.SyncController;

public final class DebugScene_ extends DebugScene {

	private Context context_;

	private DebugScene_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	public static DebugScene_ getInstance_(Context context) {
		return new DebugScene_(context);
	}

	private void init_() {
		if (context_ instanceof Activity) {
		}
		levelProgress = AndroidLevelHelper.getInstance(context_);
		settings = SyncController.getInstance(context_);
		gameState = SessionManager.getInstance(context_);
	}

}
