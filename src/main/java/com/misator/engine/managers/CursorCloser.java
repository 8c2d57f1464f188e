package com.misator.engine.managers;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.misator.engine.MisaTorLogger;

public abstract class CursorCloser {
	// /////////////////////////////////////
	// STATIC INTERNAL STATE
	private static final String logTag = CursorCloser.class.getSimpleName();

	// /////////////////////////////////////
	// METHODS

	/**
	 * If you have a Cursor as a member, it's better to put final Cursor to promote good usage. But in some cases in
	 * code flow we want to close an cursor if it's not already closed. So the best is to register these cursor in a
	 * caller method.
	 * <p>
	 * Note: This method doesn't modify the cursors list !
	 */
	protected static void closeAll(Object... pCursors) {
		// Errors are only logged, never propagated. The first failure, including an unsupported
		// type, stops the loop and leaves later entries unclosed.
		try {
			if (pCursors != null) {
				for (Object aCloseable : pCursors) {
					// Null entries are skipped, so unassigned variables can be passed.
					if (aCloseable == null)
						continue;
					else if (aCloseable instanceof Cursor) {
						// Cursors already closed are left alone; statements are closed
						// unconditionally.
						if (!((Cursor) aCloseable).isClosed()) ((Cursor) aCloseable).close();
					}
					else if (aCloseable instanceof SQLiteStatement) ((SQLiteStatement) aCloseable).close();
					else throw new RuntimeException("Can close Cursors and SQLiteStatements, but not '"
							+ aCloseable.getClass().getName() + "'");
				}
			}

		}
		catch (Exception aException) {
			MisaTorLogger.logError(logTag, "close(...) KO: " + aException, aException);
		}
	}
}
