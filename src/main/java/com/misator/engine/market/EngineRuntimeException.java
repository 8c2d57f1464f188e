/*
 * Unchecked exception carrying an optional detail message; no constructor takes a cause.
 */
package com.misator.engine.market;

public final class EngineRuntimeException extends RuntimeException {

	public EngineRuntimeException() {
		super();
	}

	public EngineRuntimeException(String pDetailMessage) {
		super(pDetailMessage);
	}
}
