/*
 * Continue button of the ending scene; it picks the next screen from the scene's endType.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class EndingContinueAction
		implements ClickCallback
	{

		final EndingScene scene;
		
		EndingContinueAction(EndingScene scene){
			this.scene = scene;
		}
		
		@Override
		public final void onClick(ButtonEntity button) {
			// Only BOSS and LVL55 lead to the worlds scene, which starts at the world given by the
			// count of completed worlds. Every other kind, the three random ones included, returns
			// to the main menu. Because equals() is called on the constants, a null endType also
			// goes to the main menu.
			if (EndingKind.BOSS.equals(scene.endType) || EndingKind.LVL55.equals(scene.endType)) {
				// retour a l'ecran des mondes
				((WorldsScene) scene.getActivity().createScene(WorldsScene.class))
						.setStartWorld(scene.resources.countCompletedWorlds())
						.reloadSceneWithWaitingPopup();
			} else {
				// on va effectuer un retour au menu principal
			
				final MainScene mainScene = (MainScene) scene.getActivity().createScene(MainScene.class);
				mainScene.getCurrentUser().show();
			}
			
		}
		
	}
