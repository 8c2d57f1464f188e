/*
 * Engine listener whose two-argument callback passes a LogHintEventTask to the activity's d
 * method; the one-argument callback does nothing.
 */
package com.misator.games.megaflux.scenes;

final class SceneHintListener implements org.andengine.c.a.j {

    final PlayScene scene;

    SceneHintListener(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public void a(Object token) {
        // Nothing to do
    }

    @Override
    public void a(org.andengine.d.h.f type, Object token) {
        // Continue on the update thread
        this.scene.getActivity().d(new LogHintEventTask(this));
    }
}
