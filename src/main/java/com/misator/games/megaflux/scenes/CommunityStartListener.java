/*
 * Click callback bound to one difficulty and one board size. On click it hides the filter popup
 * and applies the filter for that pair.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;

import java.util.Arrays;

final class CommunityStartListener implements ClickCallback {

    final CommunitySelectionScene scene;
    private final Difficulty difficulty;
    private final BoardSize game;

    CommunityStartListener(CommunitySelectionScene SettingsScene, Difficulty diff, BoardSize game) {
        scene = SettingsScene;
        difficulty = diff;
        this.game = game;
    }

    @Override
    public void onClick(ButtonEntity button) {
        scene.filterPopup.hide();
        // Arrays.asList wraps the single BoardSize in a fixed-size one-element list, so
        // applyFilter gets the same argument shape as in the list variant.
        CommunitySelectionScene.applyFilter(scene, difficulty, Arrays.asList(game));
    }

}
