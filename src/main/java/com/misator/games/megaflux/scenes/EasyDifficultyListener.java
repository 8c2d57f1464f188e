/*
 * Click callback that selects Difficulty.EASY on the community selection scene through the static
 * selectDifficulty helper; the medium and hard listeners differ only in the constant.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.levels.Difficulty;

final class EasyDifficultyListener implements ClickCallback {

    final CommunitySelectionScene scene;

    EasyDifficultyListener(CommunitySelectionScene SettingsScene) {
        scene = SettingsScene;
    }

    @Override
    public void onClick(ButtonEntity button) {
        CommunitySelectionScene.selectDifficulty(scene, Difficulty.EASY);
    }

}
