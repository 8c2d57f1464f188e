/*
 * Help-scene button handler that opens the shop popup. It casts the scene's activity to
 * MainActivity, so any other activity type throws ClassCastException.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.activities.MainActivity;

final class OpenMainActivityAction
		implements ClickCallback
	{

		final HelpScene scene;
		
		OpenMainActivityAction(HelpScene scene) {
			this.scene = scene;
		}
		
		@SuppressWarnings("synthetic-access")
		@Override
		public final void onClick(ButtonEntity button) {
			((MainActivity) scene.getActivity()).showShopPopup();
		}
	}
