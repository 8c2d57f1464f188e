/*
 * Click handler for a toggle button that switches music on or off. It applies the toggle's state
 * to SoundManagerHelper at once, passing the activity, then stores the same state in the user
 * data's musicEnabled and writes the user data back.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.ToggleButton;
import com.misator.games.megaflux.levels.data.UserData;

final class SetBoardWidthAction implements ClickCallback {
		
		private final ToggleButton entity;
		final EditorScene scene;
		
		SetBoardWidthAction(EditorScene scene, ToggleButton entity) {
			this.scene = scene;
			this.entity = entity;
		}
		
		@Override
		public final void onClick(ButtonEntity button) {
			// Both the live setting and the stored one come from isToggled(), so they agree after
			// each click.
			SoundManagerHelper.setMusicEnabled(scene.getActivity(), entity.isToggled());

			UserData current = scene.gameState.getUserData();
			current.musicEnabled = entity.isToggled();
			scene.gameState.writeUserData(current);
		}
	}
