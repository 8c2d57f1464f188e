package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

/**
 * Acts on the help scene as the Back key does; the button argument is unused.
 */
final class HelpRefreshAction
		implements ClickCallback
	{

		final HelpScene scene;
		
		HelpRefreshAction(HelpScene scene){
			this.scene = scene;
		}
		
		@Override
		public final void onClick(ButtonEntity button) {
			scene.onBackPressed();
		}
	}
