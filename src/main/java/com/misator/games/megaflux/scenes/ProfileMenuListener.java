/*
 * Button callback that opens the shop popup through MainActivity. It casts the scene's activity,
 * so the scene must be hosted by MainActivity.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.activities.MainActivity;

final class ProfileMenuListener implements ClickCallback {
	final ProfileScene scene;

	ProfileMenuListener(ProfileScene scene) {
		this.scene = scene;
	}

	@Override
	public final void onClick(ButtonEntity button) {
		((MainActivity) this.scene.getActivity()).showShopPopup();
	}
}
