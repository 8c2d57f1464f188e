/*
 * Click callback for the worlds scene that steps the given paged scroll entity back one page with
 * previous() on every click.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.PagedScrollEntity;

final class PopupAcceptListener implements ClickCallback {

    final WorldsScene scene;
    private final PagedScrollEntity popup;

    PopupAcceptListener(WorldsScene SettingsScene, PagedScrollEntity popup) {
        scene = SettingsScene;
        this.popup = popup;
    }

    @Override
    public void onClick(ButtonEntity button) {
        // No bounds check is made here, so the result on the first page depends on
        // PagedScrollEntity.
        popup.previous();
    }

}
