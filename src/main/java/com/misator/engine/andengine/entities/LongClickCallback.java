package com.misator.engine.andengine.entities;

/**
 * The long callback to deal with long click
 */
public interface LongClickCallback
{
	/**
	 * called after the click sound has been played
	 */
	void onLongClick();
}
