/*
 * Main-menu button callback that asks the activity to create an AchievementScene, casts the result
 * to that type and shows it straight away.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ShowAchievements implements ClickCallback {

    final MainScene scene;

    ShowAchievements(MainScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        ((AchievementScene) this.scene.getActivity().createScene(AchievementScene.class)).show();
    }
}
