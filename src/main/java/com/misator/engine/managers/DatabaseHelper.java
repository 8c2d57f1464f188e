/*
 * Builds and upgrades the game's SQLite schema through SQLiteOpenHelper's callbacks. onCreate
 * makes seven tables, each keyed by an INTEGER id, whose counters and flags default to 0; music,
 * sound and high-quality mode default to 1. onUpgrade adds the columns that an older schema
 * version lacks. The class is abstract, so a subclass supplies the database name and version
 * through the four-argument constructor.
 */
package com.misator.engine.managers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the game database: creates its seven tables on first open and runs the upgrade steps.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

	/** The byte only tells this constructor apart from SQLiteOpenHelper's. */
	public DatabaseHelper(final Context pContext, final String pDbName, final int pVersion, final byte pUnused) {
		// A null cursor factory gives SQLite's default cursors. SQLiteOpenHelper compares pVersion
		// with the version stored in the file to decide whether onCreate or onUpgrade runs.
		super(pContext, pDbName, null, pVersion);
	}

	@Override
	public void onCreate(final SQLiteDatabase pDatabase) {
		// onCreate runs only when the file has no schema yet. A column added to any of these
		// statements must also get an ALTER step in onUpgrade, or databases that already exist
		// never receive it.
		pDatabase.execSQL("CREATE TABLE challenge_levels (id INTEGER PRIMARY KEY, best_score INTEGER DEFAULT 0, "
				+ "best_time INTEGER DEFAULT 0, best_stars INTEGER DEFAULT 0, perfected INTEGER DEFAULT 0);");
		pDatabase.execSQL("CREATE TABLE community_levels (id INTEGER PRIMARY KEY, best_score INTEGER DEFAULT 0, "
				+ "best_time INTEGER DEFAULT 0, best_stars INTEGER DEFAULT 0, perfected INTEGER DEFAULT 0, userName TEXT, "
				+ "lvlName TEXT, rating INTEGER DEFAULT 0, nbPlayed INTEGER DEFAULT 0, onDevice INTEGER DEFAULT 0, "
				+ "nbPlayedToSubmit INTEGER DEFAULT 0, ratingToSubmit INTEGER DEFAULT 0, difficulty INTEGER DEFAULT 0, "
				+ "size TEXT, submissionDate INTEGER DEFAULT 0, userRating INTEGER DEFAULT 0);");
		pDatabase.execSQL("CREATE TABLE achievements (id INTEGER PRIMARY KEY, best_value INTEGER DEFAULT 0, "
				+ "achieved INTEGER DEFAULT 0, toast_shown INTEGER DEFAULT 0);");
		pDatabase.execSQL("CREATE TABLE tutorials (id INTEGER PRIMARY KEY, seen INTEGER DEFAULT 0);");
		pDatabase.execSQL("CREATE TABLE rewards (id INTEGER PRIMARY KEY, earned INTEGER DEFAULT 0);");
		// userdata holds settings and progress flags. purchases_total_expense is the only REAL
		// column. The defaults of 1 turn music, sound and high-quality mode on for a new row.
		pDatabase.execSQL("CREATE TABLE userdata (id INTEGER PRIMARY KEY, music_enabled INTEGER DEFAULT 1, "
				+ "sound_enabled INTEGER DEFAULT 1, hints_used INTEGER DEFAULT 0, hints_left INTEGER DEFAULT 0, "
				+ "hint_bought_left_since_last_reset INTEGER DEFAULT 0, show_debug_status INTEGER DEFAULT 0, "
				+ "high_quality_mode INTEGER DEFAULT 1, best_ranking_casual INTEGER DEFAULT 0, "
				+ "best_ranking_challenge INTEGER DEFAULT 0, best_ranking_community INTEGER DEFAULT 0, "
				+ "best_ranking_all INTEGER DEFAULT 0, scoreloop_tos_accepted INTEGER DEFAULT 0, "
				+ "all_boss_finished INTEGER DEFAULT 0, all_levels_finished INTEGER DEFAULT 0, "
				+ "all_achievements_earned INTEGER DEFAULT 0, matrix_bg_active_ingame INTEGER DEFAULT 0, "
				+ "random_easy_finished INTEGER DEFAULT 0, random_medium_finished INTEGER DEFAULT 0, "
				+ "random_hard_finished INTEGER DEFAULT 0, ad_free_purchased INTEGER DEFAULT 0, "
				+ "purchases_total_expense REAL DEFAULT 0, username TEXT);");
		pDatabase.execSQL("CREATE TABLE random_mode_data (id INTEGER PRIMARY KEY, nb_level_finished INTEGER DEFAULT 0, "
				+ "total_score INTEGER DEFAULT 0, total_stars INTEGER DEFAULT 0, total_perfects INTEGER DEFAULT 0, "
				+ "best_score INTEGER DEFAULT 0);");
	}

	/** Version 9 added the random mode "finished" flags to userdata. */
	@Override
	public void onUpgrade(final SQLiteDatabase pDatabase, final int pOldVersion, final int pNewVersion) {
		// Only one step exists. Example: old 7 and new 9 add the three columns, while old 9 and
		// new 10 run nothing. onCreate already has these columns, so a database first created at
		// version 9 or later never reaches this step; adding a column a second time makes SQLite
		// throw.
		if (pOldVersion < 9 && pNewVersion >= 9) {
			for (final String lColumn : new String[] { "random_easy_finished", "random_medium_finished", "random_hard_finished" }) {
				// SQLite's ALTER TABLE ADD COLUMN takes one column per statement, so each flag
				// gets its own statement.
				pDatabase.execSQL("ALTER TABLE userdata ADD COLUMN " + lColumn + " INTEGER DEFAULT 0;");
			}
		}
	}
}
