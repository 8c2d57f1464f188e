/*
 * Resume button of the editor's pause popup. It hides the popup and then turns grid refreshing
 * back on so editing can continue. ReloadGridRunnable does the same as a Runnable.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ReloadGridAction
		implements ClickCallback
	{

		final EditorScene scene;
		
		ReloadGridAction(EditorScene scene) {
			this.scene = scene;
		}

		@Override
		public final void onClick(ButtonEntity button) {
			
			scene.pausePopup.hide();
			
			// reactivation du controller de grille
			scene.gridController.setNeedsRefresh(true);
			
		}
		
	}
