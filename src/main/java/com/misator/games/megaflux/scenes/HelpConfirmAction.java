/*
 * Help-scene click handler that moves the given paged scroll entity one page back with previous().
 * Neither the button nor the stored help scene is used in onClick.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.PagedScrollEntity;

final class HelpConfirmAction
		implements ClickCallback
	{

		private final PagedScrollEntity action;

		final HelpScene scene;
		
		HelpConfirmAction(HelpScene scene, PagedScrollEntity action) {
			this.scene = scene;
			this.action = action;
		}
		
		@Override
		public final void onClick(ButtonEntity button) {
			action.previous();
		}

	}
