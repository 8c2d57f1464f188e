/*
 * Button callback that has the activity create an EditorSelectionScene and then calls
 * reloadSceneWithWaitingPopup on it, so its content loads behind a waiting popup rather than
 * appearing through show().
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ShowEditorSelection implements ClickCallback {

    final MainScene scene;

    ShowEditorSelection(MainScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        final EditorSelectionScene targetScene = (EditorSelectionScene) this.scene.getActivity()
                .createScene(EditorSelectionScene.class);
        targetScene.reloadSceneWithWaitingPopup();
    }
}
