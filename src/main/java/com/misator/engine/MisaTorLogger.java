/*
 * Static logging front end over android.util.Log that filters each message by one shared level.
 * The level lives in a static field, starts at VERBOSE and is changed with setLevel. Every write
 * method checks level.isAtLeast(threshold) first, which compares enum order NONE, ERROR, WARNING,
 * INFO, DEBUG, VERBOSE. For example, with level INFO, errors, warnings and infos are written,
 * while debug and verbose calls are dropped. Overloads without a tag use the shared tag field.
 */
package com.misator.engine;

import android.util.Log;

public final class MisaTorLogger {
	
	private static String tag = "MisaTorEngine";
	private static String prefix = "";
	private static LogLevel level = LogLevel.VERBOSE;

	public final static void setTag(String pTag) {
		MisaTorLogger.tag = pTag;
	}
	
	public final static void setLevel(final LogLevel pDebugLevel) {
		if (pDebugLevel == null) {
			// A null level would make every later isAtLeast or compareTo call throw a
			// NullPointerException, so it is rejected here.
			throw new IllegalArgumentException("pDebugLevel must not be null!");
		}

		MisaTorLogger.level = pDebugLevel;
	}

	private static boolean isLevelEnabled(final LogLevel pLoggingLevel) {
		// Works the same way as LogLevel.isAtLeast: with level WARNING, ERROR is enabled because
		// WARNING comes after ERROR, and INFO is not.
		return level.compareTo(pLoggingLevel) >= 0;
	}

	public static boolean isErrorEnabled() {
		return isLevelEnabled(LogLevel.ERROR);
	}
	
	public static boolean isWarningEnabled() {
		return isLevelEnabled(LogLevel.WARNING);
	}

	public static boolean isInfoEnabled() {
		return isLevelEnabled(LogLevel.INFO);
	}

	public static boolean isDebugEnabled() {
		return isLevelEnabled(LogLevel.DEBUG);
	}

	public static boolean isVerboseEnabled() {
		return isLevelEnabled(LogLevel.VERBOSE);
	}
	
	public final static void verbose(String pTag, String pMessage) {
		// Written only when the level is VERBOSE, the last constant.
		if(MisaTorLogger.level.isAtLeast(LogLevel.VERBOSE)) {
			Log.v(pTag, pMessage);
		}
	}
	
	public final static void debug(String pMessage) {
		MisaTorLogger.logDebug(MisaTorLogger.tag, pMessage);
	}
	
	public final static void debugWithTag(String pTag, String pMessage) {
		MisaTorLogger.logDebug(pTag, pMessage);
	}
	
	public final static void debug(String pTag, String pMessage) {
		MisaTorLogger.logDebug(pTag, pMessage);
	}

	public final static void debug(String pTag, String pMessage, final Throwable pThrowable) {
		if(MisaTorLogger.level.isAtLeast(LogLevel.DEBUG)) {
			Log.d(pTag, pMessage, pThrowable);
		}
	}
	
	private final static void logDebug(String pTag, String pMessage) {
		if(MisaTorLogger.level.isAtLeast(LogLevel.DEBUG)) {
			Log.d(pTag, pMessage);
		}
	}
	
	public final static void info(String pMessage) {
		MisaTorLogger.logInfo(MisaTorLogger.tag, pMessage);
	}
	
	public final static void infoWithTag(String pTag, String pMessage) {
		MisaTorLogger.logInfo(pTag, pMessage);
	}
	
	private final static void logInfo(String pTag, String pMessage) {
		if(MisaTorLogger.level.isAtLeast(LogLevel.INFO)) {
			Log.i(pTag, pMessage);
		}
	}
	
	public final static void warn(String pTag, String pMessage) {
		MisaTorLogger.logWarning(pTag, pMessage, null);
	}
	
	public final static void logWarning(final String pTag, final String pMessage, final Throwable pThrowable) {
		if(MisaTorLogger.level.isAtLeast(LogLevel.WARNING)) {
			// Chooses the two-argument Log.w when there is no throwable, so null is never passed
			// as the throwable.
			if(pThrowable == null) {
				Log.w(pTag, pMessage);
			} else {
				Log.w(pTag, pMessage, pThrowable);
			}
		}
	}
	
	public final static void logThrowable(Throwable pThrowable) {
		// The shared tag serves as both the tag and the message text.
		MisaTorLogger.logError(MisaTorLogger.tag, MisaTorLogger.tag, pThrowable);
	}
	
	public final static void error(String pTag, String pMessage) {
		MisaTorLogger.logError(pTag, pMessage, null);
	}
	
	public final static void logError(String pTag, String pMessage, final Throwable pThrowable) {
		// With level NONE nothing is written, because NONE comes before ERROR.
		if(MisaTorLogger.level.isAtLeast(LogLevel.ERROR)) {
			if(pThrowable == null) {
				Log.e(pTag, pMessage);
			} else {
				Log.e(pTag, pMessage, pThrowable);
			}
		}
	}
}
