/*
 * Opens an existing editor save for editing. On click the activity creates an EditorScene, sets it
 * to LevelSource.EDITOR with this action's slot, and reloads it behind a waiting popup.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.levels.LevelSource;

final class OpenEditorSlotAction
		implements ClickCallback
	{

		/**
		 * Slot index of the editor save, fixed when the action is built.
		 */
		private final int slot;
		
		final EditorSelectionScene scene;
		
		OpenEditorSlotAction(EditorSelectionScene scene, int slot) {
			this.scene = scene;
			this.slot = slot;
		}
		// ouverture ecran d'edition
		@Override
		public final void onClick(ButtonEntity button) {
			((EditorScene) scene.getActivity().createScene(EditorScene.class))
							.setLevelSource(LevelSource.EDITOR, slot)
							.reloadSceneWithWaitingPopup();
		}
		
	}
