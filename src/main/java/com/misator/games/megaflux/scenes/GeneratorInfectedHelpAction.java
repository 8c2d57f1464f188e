/*
 * Help-scene button handler that makes the scene's unlock state show the infected generator
 * tutorial right away; the clicked button is not used.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class GeneratorInfectedHelpAction
		implements ClickCallback
	{

		final HelpScene scene;
		
		GeneratorInfectedHelpAction(HelpScene scene) {
			this.scene = scene;
		}
		
		@Override
		public final void onClick(ButtonEntity button) {
			scene.unlockState.showTutorialsNow(scene, TutorialType.GENERATOR_INFECTED);
		}
		
	}
