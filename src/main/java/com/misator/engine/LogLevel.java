package com.misator.engine;

public enum LogLevel {
	
	/**
	 * Disables the Log ouput.
	 */
	NONE,
	
	/**
	 * Logs only errors.
	 */
	ERROR,
	
	/**
	 * Logs errors and warnings.
	 */
	WARNING,
	
	/**
	 * Logs infos, errors and warnings.
	 */
	INFO,
	
	/**
	 * Logs debug messages, infos, errors and warnings.
	 */
	DEBUG,
	
	/**
	 * Logs all messages everything including verbose messages.
	 */
	VERBOSE;
	
	// ===========================================================
	// Fields
	// ===========================================================
	public static LogLevel current = VERBOSE;
	
	// ===========================================================
	// Methods
	// ===========================================================

	public final boolean isAtLeast(final LogLevel pLoggingLevel){
		// Relies on declaration order, where later constants are more verbose. So
		// VERBOSE.isAtLeast(DEBUG) is true and NONE.isAtLeast(ERROR) is false.
		return this.compareTo(pLoggingLevel) >= 0;
	}
}
