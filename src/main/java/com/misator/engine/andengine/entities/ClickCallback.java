package com.misator.engine.andengine.entities;

/**
 * The callback used to handle click on the button
 */
public interface ClickCallback
{
	/**
	 * called after the click sound has been played
	 * 
	 * @param pButton the button that is clicked
	 */
	void onClick(ButtonEntity pButton);
}
