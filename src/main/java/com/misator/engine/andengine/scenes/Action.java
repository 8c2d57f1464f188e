/*
 * Declares a single callback, perform, that takes no arguments and returns nothing.
 */
package com.misator.engine.andengine.scenes;

public interface Action {
	public void perform();
}
