/*
 * Click callback bound to one difficulty and a list of board sizes. On click it hides the scene's
 * filter popup and hands both values to CommunitySelectionScene.applyFilter.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;

import java.util.List;

final class CommunityStartListListener implements ClickCallback {

    final CommunitySelectionScene scene;
    private final Difficulty difficulty;
    private final List<BoardSize> games;

    CommunityStartListListener(CommunitySelectionScene SettingsScene, Difficulty diff,
            List<BoardSize> games) {
        scene = SettingsScene;
        difficulty = diff;
        // The list is stored by reference, so later changes to it change what a click applies.
        this.games = games;
    }

    @Override
    public void onClick(ButtonEntity button) {
        scene.filterPopup.hide();
        CommunitySelectionScene.applyFilter(scene, difficulty, games);
    }

}
