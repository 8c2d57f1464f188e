/*
 * Help-scene button handler that asks the scene's unlock state to show the capacitor tutorials at
 * once, ignoring the clicked button.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class CapacitorHelpAction
		implements ClickCallback
	{

		final HelpScene scene;
		
		CapacitorHelpAction(HelpScene scene){
			this.scene = scene;
		}
		
		@Override
		public final void onClick(ButtonEntity button) {
			// The three tutorials are passed in this order: superflux, encrypt, weak.
			scene.unlockState.showTutorialsNow(scene,
					TutorialType.CAPACITOR_SUPERFLUX,
					TutorialType.CAPACITOR_ENCRYPT,
					TutorialType.CAPACITOR_WEAK
				);
		}

	}
