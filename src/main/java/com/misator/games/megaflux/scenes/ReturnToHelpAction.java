/*
 * Click handler that hides the popup held by the scene of its owning AboutThanksClickListener; the
 * clicked button is not used.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ReturnToHelpAction implements ClickCallback {
			final AboutThanksClickListener owner;
			
			ReturnToHelpAction(AboutThanksClickListener owner){
				this.owner = owner;
			}
			
			@Override
			public final void onClick(ButtonEntity button) {
				owner.scene.popup.hide();
			}
		}
