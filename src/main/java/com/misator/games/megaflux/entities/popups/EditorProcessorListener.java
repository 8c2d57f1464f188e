/*
 * Click callback that asks the owning HelpPopup's section to show EDITOR_PROCESSOR and then
 * EDITOR_PROCESSOR2, over the popup's parentScene.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class EditorProcessorListener implements ClickCallback {
	
	final HelpPopup popup;

	EditorProcessorListener(HelpPopup helpPopup3x3) {
		this.popup = helpPopup3x3;
	}

	
	@Override
	public final void onClick(final ButtonEntity obj) {
		
		// Both pages go through a single call, in this order.
		popup.section.showTutorialsNow(popup.parentScene, TutorialType.EDITOR_PROCESSOR, TutorialType.EDITOR_PROCESSOR2);
		
	}
}
