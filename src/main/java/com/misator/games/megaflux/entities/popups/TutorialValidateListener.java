/*
 * Click callback for the validate button, which is enabled only when there is no next page. It
 * hands a TutorialValidateRunnable to the popup activity's d.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class TutorialValidateListener implements ClickCallback 
{
	final TutorialPopup popup;

	TutorialValidateListener(TutorialPopup tutorialPopup) {
		this.popup = tutorialPopup;
	}

	@Override
	public final void onClick(final ButtonEntity obj) 
	{
		popup.getActivity().d(new TutorialValidateRunnable(this));

	}
}
