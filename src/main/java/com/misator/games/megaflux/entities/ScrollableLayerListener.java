package com.misator.games.megaflux.entities;

import org.andengine.c.c_2;

/**
 * Callback for controller: warn about the changes of a {@link ScrollableLayer}. 
 *
 */
public interface ScrollableLayerListener {

	/**
	 * Called when a new child entity is attach to the layer.
	 * 
	 * @param pChild
	 *            newly attached.
	 */
	void onChildAttached(c_2 pChild);

	/**
	 * Called when a pending detach of a child entity is applied or cancelled.
	 * 
	 * @param pChild
	 *            the pending-detached child.
	 */
	void onChildDetached(c_2 pChild);
	
	/** Called once the children following a detached child have moved into place
	 * (at once when there is no following child). 
	 */
	void onDetachFinished();
	
	/** Called once pending-detached child has been restored.  */
	void onRestoreFinished();
	
	/** Called once an attached child has been appended to its position. */
	void onAppendFinished();
	
	/** 
	 * Called once {@link ScrollableLayer#mContentLayer} has been moved (whatever distance is). 
	 */
	void onScrolled();
}
