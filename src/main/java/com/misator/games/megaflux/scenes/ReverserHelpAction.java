/*
 * Help-scene button handler that asks the scene's unlock state to show the normal reverser
 * tutorial and then the encrypted reverser tutorial, in that order.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class ReverserHelpAction implements ClickCallback {

		final HelpScene scene;
		
		ReverserHelpAction(HelpScene scene) {
			this.scene = scene;
	}
		
		@Override
		public final void onClick(ButtonEntity button) {
			scene.unlockState.showTutorialsNow(scene, TutorialType.REVERSER_NORMAL, TutorialType.REVERSER_ENCRYPTED);
		}
		
	}
