// Stand-in for ACRA's entry point: hands out the one error reporter of this process (no crash reports are sent).
package org.acra;

import android.app.Application;
import android.util.Log;

public final class ACRA {

	private static final ErrorReporter errorReporter = new ErrorReporter();

	private ACRA() {
	}

	public static void init(final Application application) {
		Log.i("ACRA", "error reporter ready for " + application.getPackageName());
	}

	public static ErrorReporter getErrorReporter() {
		return errorReporter;
	}
}
