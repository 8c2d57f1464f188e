/*
 * Help-scene button handler that makes the scene's unlock state show the infected processor
 * tutorial right away; the clicked button is not used.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class ProcessorInfectedHelpAction
		implements ClickCallback
	{

		final HelpScene scene;
		
		ProcessorInfectedHelpAction(HelpScene scene) {
			this.scene = scene;
		}
		
		@Override
		public final void onClick(ButtonEntity button) {
			scene.unlockState.showTutorialsNow(scene, TutorialType.PROCESSOR_INFECTED);
		}
		
	}
