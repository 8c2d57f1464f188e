/*
 * Second step of the profile data reset. Confirming the first popup opens another confirmation
 * popup, placed at 11/12 of offsetX and 3/10 of offsetY, with the second warning text. Its confirm
 * goes to ResetConfirmedListener, and cancelling either popup ends the flow with nothing reset.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.entities.popups.PopupListener;
import com.misator.games.megaflux.R;

final class ResetConfirmListener implements PopupListener {
	final ResetDataListener parent;

	ResetConfirmListener(ResetDataListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onConfirm() {
		GenericConfirmationPopup confirmPopup2 = new GenericConfirmationPopup(
				this.parent.scene, (
						AndEngineConfig.offsetX * 11) / 12,
				(AndEngineConfig.offsetY * 3) / 10,
				this.parent.scene.getActivity().getString(R.string.reset_btn), this.parent.scene
						.getActivity()
						.getString(R.string.reset_confirmation2_content));
		confirmPopup2.setCallback(new ResetConfirmedListener(this));
		confirmPopup2.show();
	}
}
