/*
 * Help-scene button handler that asks the scene's unlock state to show the editor emitter tutorial
 * and the emitter strength tutorial, passed in that order.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class EmitterHelpAction
		implements ClickCallback
	{

		final HelpScene scene;
		
		EmitterHelpAction(HelpScene scene) {
			this.scene = scene;
		}
		
		@Override
		public final void onClick(ButtonEntity button) {
			scene.unlockState.showTutorialsNow(scene, TutorialType.EDITOR_EMITTER, TutorialType.EMITTER_STRENGTH);
		}
	}
