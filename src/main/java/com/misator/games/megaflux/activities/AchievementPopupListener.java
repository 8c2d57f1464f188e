/*
 * Click handler for the reward popup's neutral button. It turns the popup's spawner off, passes it
 * to the popup's middle-center entity, then hides the popup.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.games.megaflux.entities.flux.VirusSpawner;

final class AchievementPopupListener implements ClickCallback {
    final AchievementToastCallback parent;
    private final VirusSpawner achievementSprite;
    private final GenericPopup popup;

    AchievementPopupListener(AchievementToastCallback parent, VirusSpawner achievementSprite, GenericPopup popup) {
        this.parent = parent;
        this.achievementSprite = achievementSprite;
        this.popup = popup;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        // AchievementToastCallback set enabled to true when it built the popup, and this click is
        // the matching step that turns it off.
        this.achievementSprite.enabled = false;
        this.popup.getMiddleCenter().b(this.achievementSprite);
        this.popup.hide();
    }
}
