/*
 * Starts the data reset from the profile scene. Each click opens a confirmation popup with the
 * reset title and the first warning text. Only its confirm leads on to ResetConfirmListener's
 * second popup, so wiping data takes two confirms.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.games.megaflux.R;

final class ResetDataListener implements ClickCallback {
	final ProfileScene scene;

	ResetDataListener(ProfileScene scene) {
		this.scene = scene;
	}

	@Override
	public final void onClick(ButtonEntity button) {
		GenericConfirmationPopup confirmPopup = new GenericConfirmationPopup(
				this.scene, (
						AndEngineConfig.offsetX * 11) / 12,
				(AndEngineConfig.offsetY * 3) / 10,
				this.scene.getActivity().getString(R.string.reset_btn), this.scene
						.getActivity()
						.getString(R.string.reset_confirmation1_content));
		confirmPopup.setCallback(new ResetConfirmListener(this));
		confirmPopup.show();
	}
}
