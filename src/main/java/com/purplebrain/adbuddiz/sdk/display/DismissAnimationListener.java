/*
 * Finishes the activity once the overlay's fade-out animation ends.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.app.Activity;
import android.view.animation.Animation;

final class DismissAnimationListener implements Animation.AnimationListener {
    final Activity activity;

    DismissAnimationListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Clearing the field first means a later dismiss sees no overlay and simply finishes its
        // activity; the zero-argument transition ends it without animation.
        AdOverlay.overlayLayout = null;
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
