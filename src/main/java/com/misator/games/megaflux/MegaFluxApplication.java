package com.misator.games.megaflux;

import android.app.Application;

import org.acra.ACRA;

/**
 * The application: keeps its instance for the code that has no context at hand, and starts the
 * crash reporter.
 */
public class MegaFluxApplication extends Application {

	private static MegaFluxApplication instance;

	public static MegaFluxApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ACRA.init(this);
	}
}
