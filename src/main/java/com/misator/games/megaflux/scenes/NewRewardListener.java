/*
 * Listener tied to the level-end popup. The one-argument callback calls g(true) on its argument,
 * which must be a c_2 or the cast fails, and plays the new-reward sound. The two-argument callback
 * refreshes the results only when the listener was built with refresh set.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.games.megaflux.catalog.AudioResource;
import org.andengine.c.c_2;

final class NewRewardListener implements org.andengine.c.a.j {
	final LevelEndPopup scene;
	private final boolean refreshOnComplete;

	NewRewardListener(LevelEndPopup parent, boolean refresh) {
		this.scene = parent;
		this.refreshOnComplete = refresh;
	}

	@Override
	public final void a(Object param) {
		((c_2) param).g(true);
		SoundManagerHelper.playSound(AudioResource.SOUND_NEW_REWARD
				.getResource());
	}

	@Override
	public final void a(org.andengine.d.h.f param, Object item) {
		if (this.refreshOnComplete) {
			LevelEndPopup.refreshResults(scene);
		}
	}
}
