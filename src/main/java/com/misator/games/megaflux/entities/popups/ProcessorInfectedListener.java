/*
 * Click callback that asks the owning HelpPopup's section to show the PROCESSOR_INFECTED tutorial
 * over the popup's parentScene.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class ProcessorInfectedListener implements ClickCallback {
	
	final HelpPopup popup;

	ProcessorInfectedListener(HelpPopup helpPopup3x3) {
		this.popup = helpPopup3x3;
	}

	
	@Override
	public final void onClick(final ButtonEntity obj) {
		
		popup.section.showTutorialsNow(popup.parentScene, TutorialType.PROCESSOR_INFECTED);
		
	}
}
