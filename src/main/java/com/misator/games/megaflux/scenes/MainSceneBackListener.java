/*
 * Click callback on the main scene that casts the scene's activity to MainActivity and opens its
 * shop popup; an activity of any other type would throw ClassCastException.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.activities.MainActivity;

/** 
 * <code>MainSceneBackListener</code>
 */
final class MainSceneBackListener implements ClickCallback {
	
	/** {@hide} */
	final MainScene scene;
	
	/** {@hide} */
	MainSceneBackListener(MainScene scene) {
		super();
		
		this.scene = scene;
	}

	@Override
	public final void onClick(ButtonEntity pButtonEntity) {
		((MainActivity) scene.getActivity()).showShopPopup();
	}

}
