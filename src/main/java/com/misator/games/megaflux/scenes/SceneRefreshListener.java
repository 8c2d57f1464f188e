/*
 * Engine listener whose two-argument callback posts RefreshPlaySceneTask with runOnUiThread, so
 * the hint panels and HUD are updated on the Android UI thread.
 */
package com.misator.games.megaflux.scenes;

final class SceneRefreshListener implements org.andengine.c.a.j {

    final PlayScene scene;

    SceneRefreshListener(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public void a(Object token) {
        // Nothing to do
    }

    @Override
    public void a(org.andengine.d.h.f type, Object token) {
        // Continue on the UI thread
        this.scene.getActivity().runOnUiThread(new RefreshPlaySceneTask(this));
    }
}
