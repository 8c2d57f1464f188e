/*
 * Opens the editor on a new level of the chosen size. onClick asks the activity for an EditorScene
 * and hands it a new Board built from the size and its tier, with LevelSource.EDITOR and the
 * scene's sceneCounter as the slot; SelectSlotAction stores that slot before showing the popup.
 * The scene is then reloaded behind a waiting popup, and a Level_Creation event is logged to
 * Flurry.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.LevelSource;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class CreateLevelAction
		implements ClickCallback
	{

		/**
		 * Board size for the new level; the board's tier and the GridSize analytics value are both
		 * taken from it.
		 */
		private final BoardSize size;
		
		final EditorSelectionScene scene;
		
		CreateLevelAction(EditorSelectionScene scene, BoardSize size) {
			this.scene = scene;
			this.size = size;
		}
	
		// creation du level...
		@Override
		public final void onClick(ButtonEntity button) {
			((EditorScene) scene.getActivity().createScene(EditorScene.class))
				.setLevel(new Board(size.getTier(), size), LevelSource.EDITOR, scene.sceneCounter)
				.reloadSceneWithWaitingPopup();
			
			// The analytics event is built only after the scene reload has been requested, so an
			// exception there means no event is logged.
			final Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("GridSize", size.toString());
			FlurryAgent.logEvent("Level_Creation", articleParams);
		}
		
	}
