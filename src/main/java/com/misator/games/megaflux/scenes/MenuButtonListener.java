/*
 * Menu button handler: for challenge, random and community levels it first calls the activity's ad
 * method with the level size, then goes through the please-rate prompt to a MenuButtonTask.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.activities.MainActivity;
import com.misator.games.megaflux.levels.LevelSource;

final class MenuButtonListener implements ClickCallback {
    final PlayScene scene;

    MenuButtonListener(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity pButton) {
        // Other categories, such as EDITOR, skip the ad call but still go through the rate prompt.
        if (LevelSource.CHALLENGE.equals(scene.levelCategory) || LevelSource.RANDOM.equals(scene.levelCategory) || LevelSource.COMMUNITY.equals(scene.levelCategory)) {
            ((MainActivity) scene.getActivity()).showAdbuddizAd(scene.level.metadata.size);
        }
        ((MainActivity) scene.getActivity()).showPleaseRatePopupIfNeeded(new MenuButtonTask(this));
    }
}
