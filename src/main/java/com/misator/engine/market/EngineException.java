/*
 * Checked exception with an optional detail message and no cause.
 */
package com.misator.engine.market;

public final class EngineException extends Exception {
	public EngineException() {}
	public EngineException(String message) {
		super(message);
	}
}
