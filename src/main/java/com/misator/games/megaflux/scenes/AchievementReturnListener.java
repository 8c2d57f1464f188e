/*
 * Click callback that casts the achievement scene's activity to MainActivity and asks it to show
 * the shop popup. The cast throws ClassCastException for any other activity.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.activities.MainActivity;

final class AchievementReturnListener implements ClickCallback {

    final AchievementScene scene;

    AchievementReturnListener(AchievementScene SettingsScene) {
        scene = SettingsScene;
    }

    @Override
    public void onClick(ButtonEntity button) {
    	((MainActivity)scene.getActivity()).showShopPopup();
    }

}
