/*
 * A checked exception carrying an optional message.
 */
package com.misator.engine.net.ssl;

public final class EngineException extends Exception {
	// CTOR
	public EngineException() {
	}

	public EngineException(String aMessage) {
		super(aMessage);
	}
}
