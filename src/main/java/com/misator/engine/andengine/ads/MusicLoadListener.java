/*
 * Wraps the listener passed to loadMusicAsync. A loaded player is set up here and then handed on,
 * while errors are only logged. A null player is neither set up nor forwarded.
 */
package com.misator.engine.andengine.ads;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.model.SoundType;

final class MusicLoadListener implements org.andengine.a.b.e {
	// ===========================================================
	// Fields
	// ===========================================================

	private final SoundType sound;
	private final org.andengine.a.b.e listener;

	// ===========================================================
	// Constructors
	// ===========================================================

	MusicLoadListener(final SoundType pSound, final org.andengine.a.b.e pOnLoadCompleteListener) {
		this.sound = pSound;
		this.listener = pOnLoadCompleteListener;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final boolean a(final int what, final int extra) {
		MisaTorLogger.error(SoundManagerHelper.LOG_TAG, "createMusicFromAssetAsync() KO: MediaPlayer.onErrorListener(...) : " + what + ": " + extra);
		return true;
	}

	@Override
	public final void a(final org.andengine.a.b.a_2 pSound) {
		if (pSound != null) {
			pSound.a(true);

			// A negative volume counts as 1.0 and the result is scaled by 0.8: volume 0.5 passes
			// 0.4, and volume -1 passes 0.8.
			pSound.a((this.sound.volume >= 0 ? this.sound.volume : 1.0f) * 0.8f);

			if (MisaTorLogger.isDebugEnabled()) {
				MisaTorLogger.debugWithTag(SoundManagerHelper.LOG_TAG, "loadMusicAsync(" + (this.sound != null ? this.sound : "null") + ") music loaded.");
			}

			// Forwarded only after the two a(...) calls above, so the wrapped listener gets a
			// player that has already been set up.
			this.listener.a(pSound);
		}
	}
}
