/*
 * Click callback that shows the HELP_WIN tutorial through the owning HelpPopup's section, over the
 * scene given at construction.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.catalog.TutorialType;

final class HelpWinListener implements ClickCallback {
	
	final HelpPopup popup;
	/**
	 * This scene is passed to showTutorialsNow, and it may differ from popup.parentScene.
	 */
	private final BaseScene parentScene;
	
	HelpWinListener(HelpPopup helpPopup3x33, BaseScene parentScene) {
		super();
		this.popup = helpPopup3x33;
		this.parentScene = parentScene;
	}
	
	@Override
	public final void onClick(final ButtonEntity obj) {
		
		this.popup.section.showTutorialsNow(this.parentScene, TutorialType.HELP_WIN);
	}
}
