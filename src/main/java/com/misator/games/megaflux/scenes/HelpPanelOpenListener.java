/*
 * Handles a click by calling previous() on the PagedScrollEntity given at construction; the
 * HelpScene is stored alongside it.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.PagedScrollEntity;

final class HelpPanelOpenListener implements ClickCallback {
	final HelpScene scene;
	private final PagedScrollEntity scroll;

	HelpPanelOpenListener(HelpScene paramHelpScene,
			PagedScrollEntity paramPagedScrollEntity) {
		this.scene = paramHelpScene;
		this.scroll = paramPagedScrollEntity;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		// No page bounds are checked here, so what happens before the first page depends entirely
		// on PagedScrollEntity.
		this.scroll.previous();
	}
}
