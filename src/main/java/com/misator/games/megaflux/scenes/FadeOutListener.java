/*
 * Listener used by the ending scene. Its first callback casts the item to c_2 and calls g(true) on
 * it. Its second callback, only when animate is set, passes the scene a b built from 1.0F seconds
 * and a FadeOutCompleteAction for the target button.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import org.andengine.c.c_2;

final class FadeOutListener implements org.andengine.c.a.j {

		final EndingScene scene;
		
		/**
		 * When false, the second callback does nothing, so the target never reaches
		 * FadeOutCompleteAction through this listener.
		 */
		private final boolean animate;
		private final ButtonEntity target;

		FadeOutListener(EndingScene scene, boolean animate, ButtonEntity target) {
			this.scene = scene;
			this.animate = animate;
			this.target = target;
		}
		
		@Override
		public final void a(Object pItem) {
			((c_2) pItem).g(true);
		}
		
		@Override
		public final void a(org.andengine.d.h.f event, Object pItem) {
			// une seconde apres la fin, on traite la cible
			if (animate) {
				scene.a(new org.andengine.b.b.c.b(
						1.0F /*secondes*/, 
						new FadeOutCompleteAction(this, target)
					));
			}
		}
		
	}
