package com.misator.games.megaflux.activities;

import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.scenes.MainScene;

// Updates the main scene on the UI thread when notified by the Giftiz SDK
final class MainSceneRefreshCallback implements com.purplebrain.giftiz.sdk.GiftizButtonListener {
    final MainActivity activity;

    MainSceneRefreshCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonNeedsUpdate() {
        BaseScene scene = this.activity.getCurrentScene();
        // Only a MainScene is refreshed. The scene is captured now, and the update runs later on
        // the UI thread.
        if (scene != null && scene instanceof MainScene) {
            this.activity.runOnUiThread(new MainSceneRefreshRunnable(this, scene));
        }
    }
}
