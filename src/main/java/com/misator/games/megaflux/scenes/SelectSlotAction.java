/*
 * Remembers which slot was clicked and then opens the scene's popup. The slot is stored in
 * sceneCounter before show(), so CreateLevelAction reads this slot when a size is picked in that
 * popup.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class SelectSlotAction
		implements ClickCallback
	{

		private final int slot;
		final EditorSelectionScene scene;
		
		SelectSlotAction(EditorSelectionScene scene, int slot) {
			this.scene = scene;
			this.slot = slot;
		}
		
		@Override
		public final void onClick(ButtonEntity button) {
			scene.sceneCounter = slot;
			scene.popup.show();
		}
		
	}
