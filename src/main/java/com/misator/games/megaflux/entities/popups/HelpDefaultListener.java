/*
 * Click callback that passes the owning HelpPopup's tips to its section's showTutorialsNow, over
 * the scene given at construction. The tips are read on each click, so the click shows whatever
 * tips the popup holds at that moment.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.scenes.BaseScene;

final class HelpDefaultListener implements ClickCallback {
	
	final HelpPopup popup;
	private final BaseScene parentScene;

	HelpDefaultListener(HelpPopup helpPopup3x3, BaseScene parentScene) {
		this.popup = helpPopup3x3;
		this.parentScene = parentScene;
	}

	
	@Override
	public final void onClick(final ButtonEntity obj) {
		
		popup.section.showTutorialsNow(parentScene, popup.tips);
		
	}
}
