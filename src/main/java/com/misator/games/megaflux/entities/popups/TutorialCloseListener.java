/*
 * Click callback for the tutorial close button that hands a TutorialCloseRunnable to the popup
 * activity's d instead of hiding inside the click.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class TutorialCloseListener implements ClickCallback
{
	final TutorialPopup popup;

	TutorialCloseListener(TutorialPopup popup) {

		this.popup = popup;
	}

	@Override
	public final void onClick(final ButtonEntity obj) 
	{
		popup.getActivity().d(new TutorialCloseRunnable(this));

	}
}
