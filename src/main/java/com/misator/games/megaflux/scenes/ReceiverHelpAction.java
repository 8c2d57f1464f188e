/*
 * Help-scene button handler that asks the scene's unlock state to show the editor receiver
 * tutorial and then the several-receivers tutorial, in that order.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class ReceiverHelpAction
		implements ClickCallback
	{

		final HelpScene scene;
		
		ReceiverHelpAction(HelpScene scene) {
			this.scene = scene;
		}
		
		@Override
		public final void onClick(ButtonEntity button) {
			scene.unlockState.showTutorialsNow(scene, TutorialType.EDITOR_RECEIVER, TutorialType.RECEIVER_SEVERAL);
		}
		
	}
