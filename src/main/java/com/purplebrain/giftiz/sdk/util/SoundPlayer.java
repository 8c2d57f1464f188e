package com.purplebrain.giftiz.sdk.util;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays soundId once at full volume with no loop, through a pool that allows one stream. It does
 * nothing while soundId is null.
 */
public final class SoundPlayer {

	private static final SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	
	private static Integer soundId;
	
	public static final void play() {
	    if(soundId != null){
	      soundPool.play(soundId, 1, 1, 1, 0, 1f);
	    }
	}
}
