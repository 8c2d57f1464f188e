/*
 * Help-scene click handler that moves the paged scroll entity it was built with one page forward.
 * The clicked button and the stored help scene are not read in onClick.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.PagedScrollEntity;

final class HelpDismissAction
		implements ClickCallback
	{

		private final PagedScrollEntity action;
		
		final HelpScene scene;
		
		HelpDismissAction(HelpScene scene, PagedScrollEntity action){
			this.scene = scene;
			this.action = action;
		}
		
		@Override
		public final void onClick(ButtonEntity button) {
			// l'action entite du bouton indique "l'ecran suivant"
			action.next();
		}

	}
