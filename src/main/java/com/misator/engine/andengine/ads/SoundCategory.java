package com.misator.engine.andengine.ads;

/**
 * MUSIC types go through playMusic; SOUND types go through the sound methods.
 */
public enum SoundCategory {
	// ===========================================================
	// Constants
	// ===========================================================

	MUSIC, SOUND;
}
