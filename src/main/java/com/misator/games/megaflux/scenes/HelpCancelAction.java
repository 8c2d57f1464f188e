/*
 * Help-scene click handler that moves the given paged scroll entity one page forward with next().
 * Neither the button nor the stored help scene is used in onClick.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.PagedScrollEntity;

final class HelpCancelAction
		implements ClickCallback
	{

		private final PagedScrollEntity action;

		final HelpScene scene;
		
		HelpCancelAction(HelpScene scene, PagedScrollEntity action) {
			this.scene = scene;
			this.action = action;
		}
		
		@Override
		public final void onClick(ButtonEntity button) {
			action.next();
		}

	}
