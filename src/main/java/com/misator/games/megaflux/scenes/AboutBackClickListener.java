/*
 * Click callback for a button of the about scene: it casts the scene's activity to MainActivity
 * and asks it to show the shop popup, so an activity of any other type would throw
 * ClassCastException.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.activities.MainActivity;

/**
 * The <code>AboutBackClickListener</code> class.
 */
final class AboutBackClickListener implements ClickCallback {

	/** {@hide} */
	final AboutScene owner;
	
	/** {@hide} */
	AboutBackClickListener(AboutScene owner) {
		super();
		
		this.owner = owner;		
	}

	@Override
	public final void onClick(ButtonEntity pButtonEntity) {
		((MainActivity)owner.getActivity()).showShopPopup();
	}
}
