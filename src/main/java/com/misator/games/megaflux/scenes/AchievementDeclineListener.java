/*
 * Click callback that moves the paged scroll entity given at construction forward one page with
 * next() on every click.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.PagedScrollEntity;

final class AchievementDeclineListener implements ClickCallback {

    final AchievementScene scene;
    private final PagedScrollEntity popup;

    AchievementDeclineListener(AchievementScene SettingsScene, PagedScrollEntity achievements) {
        scene = SettingsScene;
        popup = achievements;
    }

    @Override
    public void onClick(ButtonEntity button) {
        // No bounds check is made here, so the result on the last page depends on
        // PagedScrollEntity.
        popup.next();
    }

}
