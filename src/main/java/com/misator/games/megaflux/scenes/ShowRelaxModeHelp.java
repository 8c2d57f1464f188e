/*
 * Help button callback that passes the main scene and four relax-mode tutorial types to
 * sessionData.showTutorialsNow: the general one, followed by the easy, medium and hard ones.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class ShowRelaxModeHelp implements ClickCallback {

    final MainScene scene;

    ShowRelaxModeHelp(MainScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        this.scene.sessionData.showTutorialsNow(
                this.scene,
                TutorialType.HELP_RELAXMODE,
                TutorialType.HELP_RELAXMODE_EASY,
                TutorialType.HELP_RELAXMODE_MEDIUM,
                TutorialType.HELP_RELAXMODE_HARD);
    }
}
