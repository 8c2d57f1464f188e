/*
 * Click callback that selects Difficulty.HARD on the community selection scene through the static
 * selectDifficulty helper; the easy and medium listeners differ only in the constant.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.levels.Difficulty;

final class HardDifficultyListener implements ClickCallback {

    final CommunitySelectionScene scene;

    HardDifficultyListener(CommunitySelectionScene SettingsScene) {
        scene = SettingsScene;
    }

    @Override
    public void onClick(ButtonEntity button) {
        CommunitySelectionScene.selectDifficulty(scene, Difficulty.HARD);
    }

}
