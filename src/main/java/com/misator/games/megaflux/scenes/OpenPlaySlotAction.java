/*
 * Opens a saved editor level for play. On click it creates a PlayScene, initializes it from
 * LevelSource.EDITOR with this action's slot, and reloads it behind a waiting popup.
 * OpenEditorSlotAction does the same for editing.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.levels.LevelSource;

final class OpenPlaySlotAction
		implements ClickCallback
	{

		private final int slot;
		
		final EditorSelectionScene scene;
		
		OpenPlaySlotAction(EditorSelectionScene scene, int slot) {
			this.scene = scene;
			this.slot = slot;
		}
		
		// ouverture ecran test
		@Override
		public final void onClick(ButtonEntity button) {
			
			((PlayScene) scene.getActivity().createScene(PlayScene.class))
				.initLevel(LevelSource.EDITOR, slot)
				.reloadSceneWithWaitingPopup();
		}
		
	}
