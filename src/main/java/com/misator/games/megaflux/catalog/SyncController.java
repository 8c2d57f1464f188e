/*
 * Process-wide singleton syncer: getInstance builds it once from the application context, points
 * its database at the SessionManager for that context and calls init(). refreshIfActivity resets
 * that session only when the stored context is an Activity.
 */
package com.misator.games.megaflux.catalog;

import android.app.Activity;
import android.content.Context;

public final class SyncController extends Achievements {

	private static SyncController instance = null;

	private Context context;

	private SyncController(Context pContext) {
		super();
		context = pContext;
		if (context instanceof Activity) {
		}

		database = SessionManager.getInstance(context);
		init();
	}

	public final void refreshIfActivity() {
		// Only an instance built from an activity resets its session cache.
		if (context instanceof Activity) {
			((SessionManager) database).reset();
		}
	}

	public static SyncController getInstance(Context pContext) {
		if (instance == null) {
			// Storing the application context keeps the long-lived singleton from holding on to
			// whichever Activity first asked for it.
			instance = new SyncController(pContext.getApplicationContext());
		}

		return instance;
	}
}
