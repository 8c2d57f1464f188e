/*
 * Listener whose a(pModifier, pItem) posts a WinFadeEndTask to the activity's UI thread; its
 * single-argument a does nothing.
 */
package com.misator.games.megaflux.scenes;

final class WinFadeListener implements org.andengine.c.a.j {
    final WinSequenceListener parent;

    WinFadeListener(WinSequenceListener winSequenceListener) {
        this.parent = winSequenceListener;
    }

    @Override
    public final void a(Object obj) {
    }

    @Override
    public final void a(org.andengine.d.h.f pModifier, Object pItem) {
        this.parent.scene.getActivity().runOnUiThread(new WinFadeEndTask(this));
    }
}
