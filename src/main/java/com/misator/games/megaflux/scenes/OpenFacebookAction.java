/*
 * Button callback on the about scene. It calls EngineUtils.openFacebookProfile with the activity,
 * a page id and a profile name, and then logs a Flurry Click_Facebook event once that call
 * returns.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.helpers.EngineUtils;

final class OpenFacebookAction implements ClickCallback {

    final AboutScene scene;

    OpenFacebookAction(AboutScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        EngineUtils.openFacebookProfile(this.scene.getActivity(), "YOUR_FACEBOOK_PAGE_ID", "examplestudio");
        // Analytics log
        FlurryAgent.logEvent("Click_Facebook");
    }
}
