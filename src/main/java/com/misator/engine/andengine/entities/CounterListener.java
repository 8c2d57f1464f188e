/*
 * Callbacks a counter uses to report each change, as old and new value, and its end.
 */
package com.misator.engine.andengine.entities;

public interface CounterListener {

	void onFinished();

	void onValueChanged(int old, int current);
}
