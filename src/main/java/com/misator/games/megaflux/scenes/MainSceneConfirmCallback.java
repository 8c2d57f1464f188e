/*
 * Confirmation popup listener for the main scene: confirming finishes the scene's activity, and
 * cancelling has no effect here.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.PopupListener;

final class MainSceneConfirmCallback implements PopupListener {

	/** {@hide} */
	final MainScene scene;
	
	/** {@hide} */
	MainSceneConfirmCallback(MainScene scene) {
		super();
		
		this.scene = scene;
	}

	@Override
	public final void onCancel() {
		// Nothing
	}

	@Override
	public final void onConfirm() {
		scene.getActivity().finish();
	}

}
