package com.misator.games.megaflux;

import com.misator.engine.andengine.helpers.StorageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Game settings and constants.
 */
public final class GameConfig {

	public static final String appVersion = "1.0";

	public static final org.andengine.b.c.e SCREEN_ORIENTATION = org.andengine.b.c.e.PORTRAIT_FIXED;

	/** Storages of the challenge levels, the tutorial levels, the editor levels and the community levels. */
	public static final StorageType textureLocation = StorageType.ASSETS;
	public static final StorageType audioLocation = StorageType.ASSETS;
	public static final StorageType textureStorage = StorageType.INTERNAL;
	public static final StorageType audioStorage = StorageType.INTERNAL;

	/** Highscore modes: all, relax, challenge, community. */
	public static final int defaultMode = 0;
	public static final int alternateMode = 1;
	public static final int maxMode = 2;
	public static final int extraMode = 3;

	public static final int TAB_RANDOM = alternateMode;
	public static final int TAB_CHALLENGE = maxMode;
	public static final int TAB_COMMUNITY = extraMode;

	/** Hint packs on sale, with their hint counts and prices. */
	public static final String[] HINT_SKUS = { "hints_10", "hints_45", "hints_125" };
	public static final int[] HINT_COUNTS = { 10, 45, 125 };
	public static final float[] HINT_PRICES_USD = { 0.99f, 2.99f, 5.99f };
	public static final float[] HINT_PRICES_EUR = { 0.79f, 2.39f, 4.79f };

	/** Total spent (US$) that gives a longer hint, and the hint duration bonus of each tier. */
	public static final int[] BONUS_TIERS_USD = { 5, 10 };
	public static final int[] BONUS_SECONDS = { 5, 10 };

	public static final String[] AD_KEYWORDS = { "puzzle", "game", "circuit" };

	/** Encoded ids of the devices that may back up and restore the database. */
	public static final List encodedIds = new ArrayList();

	/** High graphics: fluxes shrink and grow smoothly. */
	public static boolean scaleEnabled = true;

	public static float scaleFactor = 1.0f;

	private GameConfig() {
	}

	public static void setScaleEnabled(final boolean pEnabled) {
		scaleEnabled = pEnabled;
	}
}
