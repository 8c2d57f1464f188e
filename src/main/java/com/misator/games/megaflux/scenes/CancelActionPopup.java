/*
 * Waiting popup for the community selection scene. A back press sets the scene's cancelled flag
 * and logs the cancel when debug is enabled. It then lets the base popup handle the back press and
 * reloads the scene.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.engine.andengine.scenes.BaseScene;

/**
 * Waiting popup whose onBackPressed marks the community selection scene's current action as
 * cancelled.
 */
final class CancelActionPopup extends GenericWaitingPopup {

    final CommunitySelectionScene scene;

    CancelActionPopup(CommunitySelectionScene SettingsScene, BaseScene parent) {
        super(parent);
        scene = SettingsScene;
    }

    @Override
    public void onBackPressed() {
        scene.cancelled = true;
        if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(CommunitySelectionScene.TAG, "Current action cancelled !");
        }
        super.onBackPressed();
        // The reload is posted to the UI thread through CancelActionContinuation rather than run
        // inline, and only after the superclass back handling.
        scene.getActivity().runOnUiThread(new CancelActionContinuation(this));
    }

}
