/*
 * Runnable that finishes the tutorial by hiding the popup, the same path the close button takes.
 */
package com.misator.games.megaflux.entities.popups;

final class TutorialValidateRunnable implements Runnable
{

	final TutorialValidateListener listener;

	TutorialValidateRunnable(TutorialValidateListener tutorialValidateListener) {
		this.listener = tutorialValidateListener;
	}
	@Override
	public final void run() 
	{
		this.listener.popup.hide();

	}

}
