package com.misator.games.megaflux.scenes.debug;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.catalog.SessionManager;

/**
 * Dependency-injected instance of TestScene.
 * 
 */
public final class TestScene_ extends TestScene {
	
	private Context context;
	
	
	/**
	 * Private, so getInstance_ is the only way to build one. resources is assigned here, after
	 * super() has already run.
	 */
	private TestScene_(Context context) {
		super(context);
		this.context = context;
		if (this.context instanceof Activity) {
			// No activity-specific injection
		}
		this.resources = SessionManager.getInstance(this.context);
	}


	/**
	 * Builds a "by-hand" injected instance of "TestScene".
	 * 
	 * @param context The context.
	 * @return The Bean instance.
	 */
	public static TestScene_ getInstance_(Context context) {
		// Each call returns a new instance; nothing is cached.
		return new TestScene_(context);
	}
}
