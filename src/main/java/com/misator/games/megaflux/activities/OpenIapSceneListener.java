/*
 * Click handler that asks the activity's game settings to show the IAP tutorials at once, on the
 * scene captured at construction rather than whichever scene is current when the click happens.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.catalog.TutorialType;

final class OpenIapSceneListener implements ClickCallback {
    final MainActivity activity;
    private final BaseScene scene;

    OpenIapSceneListener(MainActivity activity, BaseScene scene) {
        this.activity = activity;
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        this.activity.gameSettings.showTutorialsNow(this.scene, TutorialType.IAP);
    }
}
