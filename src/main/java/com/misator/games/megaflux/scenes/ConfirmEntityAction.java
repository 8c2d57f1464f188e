/*
 * Click handler that moves a paged scroll entity one page back by calling previous() on the entity
 * given at construction. The clicked button and the stored editor selection scene take no part in
 * onClick.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.PagedScrollEntity;

final class ConfirmEntityAction
		implements ClickCallback {

	private final PagedScrollEntity action;
	
	final EditorSelectionScene scene;
	
	ConfirmEntityAction(EditorSelectionScene scene, PagedScrollEntity action) {
		this.scene = scene;
		this.action = action;
	}
	
	@Override
	public final void onClick(ButtonEntity button) {
		// l'action entite du bouton indique "l'ecran precedent"
		action.previous();
	}

}
