/*
 * Creates SoloDebugScene instances: getInstance_ builds a new one on each call, and its
 * constructor runs init_, which sets the inherited levelProgress from
 * AndroidLevelHelper.getInstance(context).
 */
package com.misator.games.megaflux.scenes.debug;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.catalog.AndroidLevelHelper;

public final class SoloDebugScene_ extends SoloDebugScene {

	private Context context_;

	private SoloDebugScene_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	public static SoloDebugScene_ getInstance_(Context context) {
		return new SoloDebugScene_(context);
	}

	private void init_() {
		if (context_ instanceof Activity) {
		}
		levelProgress = AndroidLevelHelper.getInstance(context_);
	}

}
