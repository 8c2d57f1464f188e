package com.misator.engine.andengine.entities;

/**
 * Manages the events fired by the {@link ClickStateHandler}
 * 
 */
public interface ClickStateListener
{

	/**
	 * triggered when the pressed state changed
	 * @param pPressed true when the button is pressed / false otherwise
	 */
	void onPressedChanged(boolean pPressed);

	/**
	 * triggered when a long press is verified
	 * 
	 */
	void onLongPress();

	/**
	 * triggered when the zone is clicked
	 * 
	 */
	void onClick();

}
