/*
 * Button callback that starts a random level. It creates a PlayScene through the activity,
 * configures it with RANDOM and the stored board size and difficulty, and then reloads it behind a
 * waiting popup.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.LevelSource;

final class StartRandomGame implements ClickCallback {

    final MainScene scene;
    private final Difficulty difficulty;
    private final BoardSize boardSize;

    /**
     * The constructor takes size before difficulty, while initLevel receives them in the opposite
     * order, so callers must follow this constructor's order.
     */
    StartRandomGame(MainScene scene, BoardSize boardSize, Difficulty difficulty) {
        this.scene = scene;
        this.boardSize = boardSize;
        this.difficulty = difficulty;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        final PlayScene playScene = (PlayScene) this.scene.getActivity().createScene(PlayScene.class);
        playScene.initLevel(LevelSource.RANDOM, this.boardSize, this.difficulty).reloadSceneWithWaitingPopup();
    }
}
