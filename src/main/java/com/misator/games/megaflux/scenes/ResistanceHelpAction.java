/*
 * Help-scene button handler that asks the scene's unlock state to show the resistance tutorial and
 * then the resistance-with-emitter combo tutorial, in that order.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class ResistanceHelpAction
		implements ClickCallback
	{

		final HelpScene scene;
		
		ResistanceHelpAction(HelpScene scene) {
			this.scene = scene;
		}
		
		@Override
		public final void onClick(ButtonEntity button) {
			scene.unlockState.showTutorialsNow(scene, TutorialType.RESISTANCE, TutorialType.RESISTANCE_COMBO_EMITTER);
		}
	}
