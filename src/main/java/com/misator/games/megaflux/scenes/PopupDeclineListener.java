/*
 * Click callback for the worlds scene that moves the given paged scroll entity forward one page
 * with next() on every click.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.PagedScrollEntity;

final class PopupDeclineListener implements ClickCallback {

    final WorldsScene scene;
    private final PagedScrollEntity popup;

    PopupDeclineListener(WorldsScene SettingsScene, PagedScrollEntity popup) {
        scene = SettingsScene;
        this.popup = popup;
    }

    @Override
    public void onClick(ButtonEntity button) {
        // No bounds check is made here, so the result on the last page depends on
        // PagedScrollEntity.
        popup.next();
    }

}
