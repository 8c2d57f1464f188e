/*
 * Click callback for the achievement popup's validate button that hides the popup it was built
 * with.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class AchievementPopupOkListener implements ClickCallback {

    final AchievementPopup popup;

    AchievementPopupOkListener(AchievementPopup SettingsScene) {
        popup = SettingsScene;
    }

    @Override
    public void onClick(ButtonEntity button) {
        popup.hide();
    }

}
