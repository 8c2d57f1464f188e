/*
 * Completes playMusic once its asynchronous load succeeds. The loaded player gets i() and then
 * d(), and then becomes SoundManagerHelper's musicPlayer. Load errors are logged and leave
 * musicPlayer as it was.
 */
package com.misator.engine.andengine.ads;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.model.SoundType;

final class MusicPlayListener implements org.andengine.a.b.e {
    // ===========================================================
    // Fields
    // ===========================================================

    private final SoundType sound;

    // ===========================================================
    // Constructors
    // ===========================================================

    MusicPlayListener(final SoundType pSound) {
        // The type is kept only for log messages.
        this.sound = pSound;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public final boolean a(final int what, final int extra) {
        // The message carries the SoundType and both error codes; nothing is retried.
        MisaTorLogger.error(SoundManagerHelper.LOG_TAG, "playMusic(" + this.sound + ") KO: loadMusicAsync.onError(aPlayer, what='" + what + "', extra='" + extra + "')");
        return true;
    }

    @Override
    public final void a(final org.andengine.a.b.a_2 pSound) {
        if (pSound != null) {
            // Both calls run before the store below, so musicPlayer changes only after they return
            // without throwing.
            pSound.i();

            pSound.d();

            // Stored after starting, so stopAndUnloadMusic never sees a player that is still
            // loading. A null player leaves the previous one in place.
            SoundManagerHelper.getInstance().musicPlayer = pSound;

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(SoundManagerHelper.LOG_TAG, "playMusic(" + this.sound + ") music played.");
            }
        }
    }
}
