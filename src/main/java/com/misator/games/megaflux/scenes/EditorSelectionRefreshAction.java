package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

/**
 * Acts on the editor selection scene as the Back key does; the clicked button is ignored.
 */
final class EditorSelectionRefreshAction
		implements ClickCallback
	{

		final EditorSelectionScene scene;
		
		EditorSelectionRefreshAction(EditorSelectionScene scene){
			this.scene = scene;
		}
		
		@Override
		@SuppressWarnings("synthetic-access")
		public final void onClick(ButtonEntity button) {
			scene.onBackPressed();
		}
	}
