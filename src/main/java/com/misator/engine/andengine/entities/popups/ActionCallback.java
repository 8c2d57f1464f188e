/*
 * One-method callback type whose onAction() takes no arguments and returns nothing.
 */
package com.misator.engine.andengine.entities.popups;

public interface ActionCallback {
	void onAction();
}
