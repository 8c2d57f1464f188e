/*
 * Unchecked exception. The three-argument form places an intermediate Exception carrying
 * suiteMessage between this exception and the given cause.
 */
package com.misator.engine.market;

public final class ChainedRuntimeException extends RuntimeException {
	public ChainedRuntimeException(String message, String suiteMessage, Throwable throwable) {
		super(message, new Exception(suiteMessage, throwable));
	}
	public ChainedRuntimeException(String message) {
		super(message);
	}
}
