package com.misator.engine.andengine.entities;

import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.activities.SceneSetListener;

/**
 * Advances the popup queue whenever the activity sets a scene.
 */
final class PopupDismissCallback implements SceneSetListener {
	@Override
	public final void onSceneSet(BaseActivity activity) {
		QueuedPopup.showNext(activity);
	}
}
