package com.misator.engine.andengine.entities;

/**
 * Callback notified of the loading progress
 */
public interface SceneLoadCallback
{
	/**
	 * notifies the callback that loading is done
	 */
	void onLoaded();
	
	/**
	 * notifies the callback that loading is cancelled
	 */
	void onCancelled();
}
