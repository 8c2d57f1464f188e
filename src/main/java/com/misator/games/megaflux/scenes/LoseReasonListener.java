/*
 * Listener whose a(pModifier, pItem) posts a LoseSequenceTask, carrying the captured lose reason,
 * to the activity's UI thread; its single-argument a does nothing.
 */
package com.misator.games.megaflux.scenes;

final class LoseReasonListener implements org.andengine.c.a.j {
    final PlayScene scene;
    private final LoseReason loseReason;

    LoseReasonListener(PlayScene scene, LoseReason loseReason) {
        this.scene = scene;
        this.loseReason = loseReason;
    }

    @Override
    public final void a(Object obj) {
    }

    @Override
    public final void a(org.andengine.d.h.f pModifier, Object pItem) {
        this.scene.getActivity().runOnUiThread(new LoseSequenceTask(this, loseReason));
    }

}
