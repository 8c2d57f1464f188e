/*
 * Callbacks for a horizontal drag: start, each further move, and release.
 */
package com.misator.engine.andengine.entities;

public interface ScrollListener {
	
	void onDragStart(float distance);
	
	void onDrag(float distance);
	
	void onDragEnd(float distance);
}
