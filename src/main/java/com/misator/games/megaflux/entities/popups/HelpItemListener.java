/*
 * Click callback bound to one ComponentType: a click asks the owning HelpPopup's section to show
 * help for that component over the popup's parentScene.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.component.ComponentType;

final class HelpItemListener implements ClickCallback {
	
	final HelpPopup popup;
	private final ComponentType item;

	HelpItemListener(HelpPopup helpPopup3x34, ComponentType item2) {
		this.popup = helpPopup3x34;
		this.item = item2;
	}

	
	@Override
	public final void onClick(final ButtonEntity obj) {
		
		popup.section.showForComponent(popup.parentScene, item);
		
	}

}
