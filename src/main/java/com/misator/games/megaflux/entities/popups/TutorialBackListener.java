/*
 * Click callback for the tutorial Back button that hands a TutorialBackRunnable to the popup
 * activity's d instead of acting inside the click.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class TutorialBackListener implements ClickCallback 
{
	final TutorialPopup popup;

	TutorialBackListener(TutorialPopup tutorialPopup) {
		this.popup = tutorialPopup;
	}

	@Override
	public final void onClick(final ButtonEntity obj) 
	{
		popup.getActivity().d(new TutorialBackRunnable(this));

	}
}
