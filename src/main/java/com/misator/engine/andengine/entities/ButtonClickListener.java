package com.misator.engine.andengine.entities;

/**
 * Forwards the click state changes to the button
 */
final class ButtonClickListener implements ClickStateListener
{
	final ButtonEntity button;


	/**
	 * @param buttonEntity the button to notify
	 */
	ButtonClickListener(final ButtonEntity buttonEntity)
	{
		button = buttonEntity;
	}


	@Override
	public void onPressedChanged(final boolean pPressed)
	{
		// The flag is ignored; updateShapeIndex reads the handler's state, which is already
		// updated.
		button.updateShapeIndex();
	}


	@Override
	public void onLongPress()
	{
		button.performLongClick();
	}


	@Override
	public void onClick()
	{
		button.performClick();
	}
}
