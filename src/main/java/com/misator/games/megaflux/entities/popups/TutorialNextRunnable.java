/*
 * Runnable for Next that marks the page being left as seen, then requests step tutorialIndex plus
 * one.
 */
package com.misator.games.megaflux.entities.popups;

final class TutorialNextRunnable implements Runnable
{
	final TutorialNextListener listener;

	TutorialNextRunnable(TutorialNextListener tutorialNextListener) {
		this.listener = tutorialNextListener;
	}

	@Override
	public final void run() 
	{
		this.listener.popup.applyCurrentTutorial();

		this.listener.popup.showStep(listener.popup.tutorialIndex+1);

	}
}
