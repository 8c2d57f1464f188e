/*
 * Runnable for Back that marks the page being left as seen, then requests step tutorialIndex minus
 * one.
 */
package com.misator.games.megaflux.entities.popups;

final class TutorialBackRunnable implements Runnable
{
	final TutorialBackListener listener;

	TutorialBackRunnable(TutorialBackListener tutorialBackListener) {
		this.listener = tutorialBackListener;
	}

	@Override
	public final void run()
	{

		this.listener.popup.applyCurrentTutorial();
		this.listener.popup.showStep(listener.popup.tutorialIndex-1);

	}
}
