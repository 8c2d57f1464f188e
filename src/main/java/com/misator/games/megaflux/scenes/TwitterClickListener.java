/*
 * Click handler on the About scene that opens a fixed web address through EngineUtils.openUrl and
 * then records a Click_Twitter event with Flurry.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.helpers.EngineUtils;

final class TwitterClickListener implements ClickCallback {

    /** Target scene reference. */
    final AboutScene scene;

    /**
     * One-arg constructor.
     *
     * @param theScene target scene
     */
    TwitterClickListener(final AboutScene theScene) {
        scene = theScene;
    }

    @Override
    public final void onClick(ButtonEntity source) {
        // The address is a constant, so every click opens the same page.
        EngineUtils.openUrl(scene.getActivity(), "http://twitter.com/ExampleStudio");
        FlurryAgent.logEvent("Click_Twitter");
    }
}
