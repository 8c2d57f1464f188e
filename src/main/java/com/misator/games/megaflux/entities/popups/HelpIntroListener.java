/*
 * Click callback that shows the INTRO tutorial through the owning HelpPopup's section, over the
 * scene supplied at construction rather than the popup's parentScene field.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.catalog.TutorialType;

final class HelpIntroListener implements ClickCallback {
	
	final HelpPopup popup;
	/**
	 * This scene is fixed when the listener is built and is passed on every click.
	 */
	private final BaseScene parentScene;

	HelpIntroListener(HelpPopup helpPopup3x3, BaseScene parentScene) {
		this.popup = helpPopup3x3;
		this.parentScene = parentScene;
	}

	
	@Override
	public final void onClick(final ButtonEntity obj) {
		
		popup.section.showTutorialsNow(parentScene, TutorialType.INTRO);
		
	}
}
