/*
 * Runnable that hides the tutorial popup, which also marks the current page seen and notifies the
 * close listener.
 */
package com.misator.games.megaflux.entities.popups;

final class TutorialCloseRunnable implements Runnable
{
	final TutorialCloseListener listener;

	TutorialCloseRunnable(TutorialCloseListener tutorialCloseListener) {
		this.listener = tutorialCloseListener;
	}

	@Override
	public final void run() 
	{
		this.listener.popup.hide();

	}

}
