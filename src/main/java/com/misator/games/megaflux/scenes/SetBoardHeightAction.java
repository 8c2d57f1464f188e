package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.ToggleButton;
import com.misator.games.megaflux.levels.data.UserData;

/**
 * Click handler for a toggle button that switches sound effects on or off. It applies the toggle's
 * state to SoundManagerHelper at once, then stores the same state in the user data's soundEnabled
 * and writes the user data back.
 */
final class SetBoardHeightAction implements ClickCallback {

		private final ToggleButton entity;
		final EditorScene scene;
		
		SetBoardHeightAction(EditorScene scene, ToggleButton entity) {
			this.scene = scene;
			this.entity = entity;
		}
		
		@Override
		public final void onClick(ButtonEntity button) {
			// Both the live setting and the stored one come from isToggled(), so they agree after
			// each click.
			SoundManagerHelper.setSoundEnabled(entity.isToggled());

			UserData current = scene.gameState.getUserData();
			current.soundEnabled = entity.isToggled();
			scene.gameState.writeUserData(current);
		}
	}
