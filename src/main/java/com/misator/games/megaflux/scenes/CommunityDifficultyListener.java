/*
 * Click callback that shows the COMMUNITY_DIFFICULTY tutorial at once through the community
 * scene's tutorial manager, passing the scene itself.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class CommunityDifficultyListener implements ClickCallback {

    final CommunitySelectionScene scene;

    CommunityDifficultyListener(CommunitySelectionScene SettingsScene) {
        scene = SettingsScene;
    }

    @Override
    public void onClick(ButtonEntity button) {
        scene.tutorialManager.showTutorialsNow(scene, TutorialType.COMMUNITY_DIFFICULTY);
    }
}
