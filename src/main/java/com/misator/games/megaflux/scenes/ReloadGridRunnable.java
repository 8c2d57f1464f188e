/*
 * Runnable form of ReloadGridAction: it hides the editor's pause popup and turns grid refreshing
 * back on.
 */
package com.misator.games.megaflux.scenes;

final class ReloadGridRunnable
		implements Runnable
	{

		final EditorScene scene;
		
		ReloadGridRunnable(EditorScene scene) {
			this.scene = scene;
		}

		@Override
		public final void run() {
			
			scene.pausePopup.hide();
			// reactivation du controller de grille
			scene.gridController.setNeedsRefresh(true);
		}
	}
