/*
 * Click callback that shows the HELP_CONTROLS tutorial through the owning HelpPopup's section,
 * over the scene given to its constructor rather than the popup's parentScene field.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.catalog.TutorialType;

final class HelpControlsListener implements ClickCallback {
	
	final HelpPopup popup;
	/**
	 * This is the only scene onClick uses, and it can differ from popup.parentScene.
	 */
	private final BaseScene parentScene;
	
	HelpControlsListener(HelpPopup helpPopup3x32, BaseScene parentScene) {
		super();
		this.popup = helpPopup3x32;
		this.parentScene = parentScene;
	}

	
	@Override
	public final void onClick(final ButtonEntity obj) {
		
		popup.section.showTutorialsNow(parentScene, TutorialType.HELP_CONTROLS);
		
	}
}
