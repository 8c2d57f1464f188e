/*
 * The two-argument callback posts a RefreshRunnable to the UI thread, which ends in
 * LevelEndPopup.onLoadComplete; the one-argument callback does nothing.
 */
package com.misator.games.megaflux.scenes;

final class LoadCompleteListener implements org.andengine.c.a.j {
	final LevelEndPopup scene;

	LoadCompleteListener(LevelEndPopup popup) {
		this.scene = popup;
	}

	@Override
	public final void a(Object item) {
	}

	@Override
	public final void a(org.andengine.d.h.f modifier,
			Object item) {
		scene.playScene.getActivity()
				.runOnUiThread(new RefreshRunnable(this));
	}
}
