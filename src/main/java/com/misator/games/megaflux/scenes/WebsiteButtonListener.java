/*
 * Click handler for the about scene's website button: it opens a fixed web address through
 * EngineUtils.openUrl with the activity, then logs a Flurry website click event.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.helpers.EngineUtils;

final class WebsiteButtonListener implements ClickCallback {
    final AboutScene scene;

    WebsiteButtonListener(AboutScene aboutScene) {
        this.scene = aboutScene;
    }

    @Override
    public final void onClick(ButtonEntity pButton) {
        EngineUtils.openUrl(this.scene.getActivity(), "http://www.gamestudio.example");
        FlurryAgent.logEvent("Click_Website");
    }
}
