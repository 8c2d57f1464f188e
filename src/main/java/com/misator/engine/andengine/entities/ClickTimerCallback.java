package com.misator.engine.andengine.entities;

/**
 * Manages the long click request
 */
final class ClickTimerCallback implements org.andengine.b.b.c.a
{
	final ClickStateHandler handler;


	/**
	 * @param clickStateHandler the handler waiting for the long click
	 */
	ClickTimerCallback(final ClickStateHandler clickStateHandler)
	{
		handler = clickStateHandler;
	}


	@Override
	public void a(final org.andengine.b.b.c.b pTimerHandler)
	{
		// only if the button is still pressed
		if (handler.pressed)
		{
			// then raise a long click
			if (handler.fireLongClick())
			{
				// Marks the press so the following up skips the click, and clears pressed.
				handler.timerFired = true;
				handler.setPressed(false);
			}
		}
		// Always unregistered, so the timer fires at most once per press.
		handler.cancelTimer();
	}
}
