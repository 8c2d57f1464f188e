/*
 * Keeps one shared game database, created lazily by getInstance from the first caller's
 * application context; every later call returns that same instance, whatever context it passes.
 */
package com.misator.games.megaflux.catalog;

import android.app.Activity;
import android.content.Context;

/*******************************************************************************
 * Singleton game database, bound to the application context.<br>
 *
 **/
public final class SessionManager extends GameDatabase {

	private static SessionManager instance;
	/** Context the instance was created with. */
	private Context creationContext;

	private SessionManager(final Context pContext) {
		this.creationContext = pContext;
		if (this.creationContext instanceof Activity) {
		}
		// The inherited context field is set to the creation context before init() runs.
		this.context = this.creationContext;
		init();
	}

	public final void reset() {
		if (!(this.creationContext instanceof Activity)) {
		}
	}

	public static SessionManager getInstance(final Context pContext) {
		if (SessionManager.instance == null) {
			// Stores the application context rather than the caller's own context.
			SessionManager.instance = new SessionManager(pContext.getApplicationContext());
		}
		return SessionManager.instance;
	}
}
