package com.misator.games.megaflux.catalog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/***********************************************************
 * Database helper of the game database (version 11).
 *
 **/
final class DatabaseHelper extends com.misator.engine.managers.DatabaseHelper {

	/** The owning game database. */
	final GameDatabase owner;

	DatabaseHelper(final GameDatabase pMergeActivity, final Context pContext, final String pDbName) {
		super(pContext, pDbName, 11, (byte) 0);
		this.owner = pMergeActivity;
	}

	/**
	 * Called when the database needs to be upgraded.
	 */
	@Override
	public final void onUpgrade(final SQLiteDatabase pDatabase, final int pOldVersion, final int pNewVersion) {
		super.onUpgrade(pDatabase, pOldVersion, pNewVersion);

		// Set for any upgrade that crosses from version 7 or below to 8 or above, such as 5 to 11.
		// An upgrade such as 9 to 11 leaves the flag unchanged.
		if (pOldVersion <= 7 && pNewVersion >= 8) {
			// update hint gains
			this.owner.hintUpdatePending.set(true);
		}
	}
}
