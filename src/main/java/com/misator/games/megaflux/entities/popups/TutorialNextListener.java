/*
 * Click callback for Next that hands a TutorialNextRunnable to the popup activity's d rather than
 * changing the step inside the click.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class TutorialNextListener implements ClickCallback 
{
	final TutorialPopup popup;

	TutorialNextListener(TutorialPopup tutorialPopup) {
		this.popup = tutorialPopup;
	}

	@Override
	public final void onClick(final ButtonEntity obj) 
	{
		popup.getActivity().d(new TutorialNextRunnable(this));

	}
}
