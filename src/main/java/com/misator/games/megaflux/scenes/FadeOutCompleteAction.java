/*
 * Completion handler created by FadeOutListener. When its callback a runs, it calls g(true) on the
 * target button and then setEnabled(true), in that order.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;

final class FadeOutCompleteAction implements org.andengine.b.b.c.a {

			private final ButtonEntity target;
			
			final FadeOutListener owner;
			
			FadeOutCompleteAction(FadeOutListener owner, ButtonEntity target){
				this.owner = owner;
				this.target = target;
			}
			
			@Override
			public final void a(org.andengine.b.b.c.b pModifier) {
				// The target is shown and enabled.
				target.g(true);
				target.setEnabled(true);
			}
		}
