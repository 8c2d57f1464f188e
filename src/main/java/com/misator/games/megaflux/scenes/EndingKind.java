/*
 * Kinds of ending for the ending scene. EndingContinueAction tests only BOSS and LVL55; all other
 * kinds go back to the main menu.
 */
package com.misator.games.megaflux.scenes;

public enum EndingKind { 
		BOSS,
		LVL55,
		RANDOM_EASY,
		RAMDOM_MEDIUM,
		RANDOM_HARD
	};
