/*
 * Clears the scene's reloading flag, then posts a RequestLevelsRunnable to the UI thread to
 * request levels again.
 */
package com.misator.games.megaflux.scenes;

final class ReloadRunnable implements Runnable {
	final CommunitySelectionScene	scene;

	ReloadRunnable(CommunitySelectionScene paramCommunitySelectionScene) {
		this.scene = paramCommunitySelectionScene;
	}

	@Override
	public final void run() {
		this.scene.reloading = false;

		this.scene.getActivity().runOnUiThread(new RequestLevelsRunnable(this));
	}
}
