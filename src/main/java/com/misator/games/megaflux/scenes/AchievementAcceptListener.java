/*
 * Click callback that steps the paged scroll entity given at construction back one page with
 * previous() on every click.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.PagedScrollEntity;

final class AchievementAcceptListener implements ClickCallback {

    final AchievementScene scene;
    private final PagedScrollEntity popup;

    AchievementAcceptListener(AchievementScene SettingsScene, PagedScrollEntity achievements) {
        scene = SettingsScene;
        popup = achievements;
    }

    @Override
    public void onClick(ButtonEntity button) {
        // No bounds check is made here, so the result on the first page depends on
        // PagedScrollEntity.
        popup.previous();
    }

}
