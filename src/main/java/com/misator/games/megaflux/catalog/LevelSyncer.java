/*
 * Front end for community level syncing. Each public operation starts a new Thread running a task
 * object, and results come back through an android Handler created on the calling thread, so
 * callers need a thread with a Looper. It also grades a board's difficulty from its tiles, reads
 * level pages from the local database as a fallback, and pushes pending ratings to the server
 * under the submitting flag so that only one upload runs at a time. The database field is filled
 * from outside, for example by SyncController's constructor.
 */
package com.misator.games.megaflux.catalog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.market.CodecUtils;
import com.misator.engine.market.EngineUtils;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.levels.data.CommunityLevelData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.acra.ACRA;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LevelSyncer {

	/** Constants ******************************************************/

	static final String TAG = LevelSyncer.class.getSimpleName();

	/** Members ********************************************************/

	protected LevelHelper levelCache;

	/**
	 * Store for community levels and pending ratings; the tasks and static helpers reach it
	 * through their syncer.
	 */
	protected GameDatabase database;
	protected Achievements helper;

	/**
	 * Guards submitRatingsSync: it is set by compareAndSet at the start of an upload and cleared
	 * in finally by the same call, so an overlapping call skips instead of sending the same
	 * ratings twice.
	 */
	AtomicBoolean submitting = new AtomicBoolean(false);

	/** Methods ********************************************************/

	public static Difficulty computeDifficulty(Board board) {
		// Difficulty only rises: it starts at EASY, becomes MEDIUM if the board has any source,
		// and becomes HARD if any tile is a bridge or infected, whatever the sources. E.g. a board
		// with no sources and one bridge tile is HARD.
		Difficulty difficulty = Difficulty.EASY;
		if (!board.sources.isEmpty()) {
			difficulty = Difficulty.MEDIUM;
		}
		int height = board.metadata.size.getHeight(), width = board.metadata.size.getWidth();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				Tile tile = board.tileAt(x, y);
				if (tile.isBridge() || tile.isInfected()) {
					difficulty = Difficulty.HARD;
				}
			}
		}
		return difficulty;
	}

	/** Asynchronous Methods *******************************************/

	public final void submitLevel(Context pContext, Board pLevel, String pFilename, ResultCallback pCallback) {
		// new Handler() binds to the calling thread's Looper, so the worker's results are
		// delivered back on this thread.
		Handler handler = new Handler();
		new Thread(new DetailsFetcher(this, pContext, pFilename, pLevel, pCallback, handler)).start();

	}

	public final void getLevelList(Context pContext, Difficulty pDifficulty, List pSize, SortOrder pOrder, MapResultCallback pCallback) {
		// Label for logs and error messages; the range text "0+20" matches the fixed offset and
		// count in LevelListTask.
		String tag = "getLevelList(pDifficulty='" + pDifficulty + "', pSize='" + pSize + "', pOrder='" + pOrder + "', pRange='" + "0+20" + "')";
		Handler lHandler = new Handler();
		Thread lThread = new Thread(new LevelListTask(this, pContext, pDifficulty, pSize, pOrder, pCallback, lHandler, tag));
		lThread.start();
	}

	/**
	 * Reads the level details from the local database and posts them (or the failure) to the callback.
	 */
	static void getLocalLevelList(
			LevelSyncer pSyncer,
			Difficulty pDifficulty,
			List pSize,
			SortOrder pOrder,
			int pOffset,
			int pCount,
			MapResultCallback pCallback,
			Handler pHandler,
			Exception pCause) {
		String tag = "getLocalLevelList(pDifficulty='" + pDifficulty + "', pSize='" + pSize + "', pOrder='" + pOrder + "', pRange='" + pOffset + "+" + pCount
				+ "')";
		try {
			// This runs on the caller's thread (the LevelListTask worker), not on the handler;
			// pCause is never thrown and only travels with the local result.
			Map levelInfoMap = pSyncer.database.getCommunityLevelList(pDifficulty, pSize, pOrder, pOffset, pCount);
			if (MisaTorLogger.isDebugEnabled()) {
				MisaTorLogger.debugWithTag(TAG, tag + " -> " + levelInfoMap.size() + " level details returned from DB");
			}
			// Without a callback the read still happens, but nothing is posted.
			if (pCallback != null) {
				pHandler.post(new LocalLevelsSuccessTask(pSyncer, pCallback, levelInfoMap, pCause));
			}
		} catch (Exception e) {
			String lLogMsg = tag + " KO: " + e;
			if (MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.logError(TAG, lLogMsg, e);
			}
			// Any database failure becomes an IOException that keeps the original cause, is
			// reported to ACRA and is posted as a LocalLevelsErrorTask.
			IOException error = new IOException(lLogMsg);
			error.initCause(e);
			ACRA.getErrorReporter().a(error);
			if (pCallback != null) {
				pHandler.post(new LocalLevelsErrorTask(pSyncer, pCallback, error));
			}
		}
	}

	public final void storeLevelOnDevice(Context pContext, CommunityLevelData pLevelInfo, LevelCallback pCallback) {
		Handler handler = new Handler();
		// The handler is created here so the store task can post its result back to this thread.
		new Thread(new LevelStoreTask(this, pLevelInfo, pCallback, handler, pContext)).start();
	}

	public final void deleteLevel(CommunityLevelData pLevelInfo, final Runnable pCallBackStep2) {
		new Thread(new LevelRemovalTask(this, pLevelInfo, pCallBackStep2)).start();
	}

	public final void submitRating(final Context pContext, int pLevelId, int pRating) {
		new Thread(new RatingSubmitTask(this, pLevelId, pRating, pContext)).start();
	}

	public final void submitRatings(Context pContext) {
		new Thread(new LevelListRefreshTask(this, pContext)).start();
	}

	/**
	 * Sends the pending ratings to the server and marks them as submitted in the database. Failures are only reported.
	 */
	static void submitRatingsSync(LevelSyncer pSyncer, Context pContext) {
		// Declared outside the try so the catch can include the response in its messages.
		String lServerResponse = null;
		// True only when this call set the submitting flag; finally clears the flag only then, so
		// a call that found an upload in progress cannot release another call's flag.
		boolean lLockAcquired = false;
		try {
			// With no network, or with another upload running, the method only logs and returns,
			// and pending ratings stay in the database for a later call.
			if (EngineUtils.isNetworkAvailable(pContext)) {
				if (pSyncer.submitting.compareAndSet(false, true)) {
					lLockAcquired = true;
					List lRatings = pSyncer.database.getCommunityLevelDataWithPendingRatings();
					// With nothing pending no request is sent, and the flag is still released in
					// finally.
					if (lRatings.size() > 0) {
						// Prepare the parameters
						List<NameValuePair> lRequestParams = new ArrayList<NameValuePair>(2);
						lRequestParams.add(new BasicNameValuePair("request", "submit_ratings"));
						JSONArray lRatingsJSON = new JSONArray();
						// Each pending rating is sent as one object with keys li (level id), rt
						// (rating to add) and np (plays to add).
						for (CommunityLevelData levelInfo : (List<CommunityLevelData>) lRatings) {
							JSONObject lRatingJSON = new JSONObject();
							lRatingJSON.put("li", levelInfo.levelId);
							lRatingJSON.put("rt", levelInfo.ratingToSubmit);
							lRatingJSON.put("np", levelInfo.nbPlayedToSubmit);
							lRatingsJSON.put(lRatingJSON);
						}
						// All ratings go in one "rts" parameter as a JSON array string, e.g.
						// [{"li":12,"rt":4,"np":1}] for a single pending level.
						lRequestParams.add(new BasicNameValuePair("rts", lRatingsJSON.toString()));

						if (MisaTorLogger.isDebugEnabled()) {
							MisaTorLogger.debugWithTag(
									TAG,
									"submitRatingsSync(...) request sent to '"
											+ CodecUtils.decode("aHR0cHM6Ly9zZWN1cmUuYmx1ZWhvc3QuY29tL35zb2ZyZXNoZy9tZWdhZmx1eC1jb21tdW5pdHkvbWVnYWZsdXgtY29tbXVuaXR5LXYyLnBocA==")
											+ "' for ratings: "
											+ lRatingsJSON.toString());
						}

						HttpResponse response = EngineUtils.executePostWithBasicAuth(
								pContext,
								CodecUtils.decode("aHR0cHM6Ly9zZWN1cmUuYmx1ZWhvc3QuY29tL35zb2ZyZXNoZy9tZWdhZmx1eC1jb21tdW5pdHkvbWVnYWZsdXgtY29tbXVuaXR5LXYyLnBocA=="),
								lRequestParams,
								null,
								"c29mcmVzaGdfbWVnYWZsdQ==",
								"NDhrKjdZKTVsSTlINDdu");

						// Check the HTTP response code from the server response
						if (response.getStatusLine().getStatusCode() != 200) {
							// A non-200 status is thrown to reach the silent catch, leaving the
							// pending ratings untouched.
							if (MisaTorLogger.isWarningEnabled()) {
								MisaTorLogger.warn(
										TAG,
										"submitRatingsSync(...) KO: server error with status code "
												+ response.getStatusLine().getStatusCode()
												+ " returned.");
							}
							throw new IllegalStateException("submitRatingsSync(...) KO: server error with status code "
									+ response.getStatusLine().getStatusCode()
									+ " returned.");
						}

						// Get the response as a string
						lServerResponse = EntityUtils.toString(response.getEntity());
						if (MisaTorLogger.isDebugEnabled()) {
							MisaTorLogger.debugWithTag(TAG, "submitRatingsSync(...) server response: " + lServerResponse);
						}

						if (TextUtils.isEmpty(lServerResponse)) {
							throw new RuntimeException("submitRatingsSync(...) KO: server error, empty reponse.");
						}
						// Only the exact body "OK" counts as success; anything else, even with
						// surrounding whitespace, is a failure.
						if (!"OK".equals(lServerResponse)) {
							throw new RuntimeException("submitRatingsSync(...) KO: server error, response isn't 'OK': '" + lServerResponse + "'");
						}

						// Pending ratings are applied only after the server confirmed; a failed
						// upload never reaches this line.
						pSyncer.database.applyCommunityLevelDataPendingRatings(lRatings);
						if (MisaTorLogger.isDebugEnabled()) {
							MisaTorLogger.debugWithTag(TAG, "submitRatingsSync(...) " + lRatings.size() + " ratings submitted and db updated.");
						}
						// The finally block still runs on return and releases the flag.
						return;
					}
					if (MisaTorLogger.isDebugEnabled()) {
						MisaTorLogger.debugWithTag(TAG, "submitRatingsSync(...) no ratings pending.");
					}
				} else if (MisaTorLogger.isDebugEnabled()) {
					MisaTorLogger.debugWithTag(TAG, "submitRatingsSync(...) submission already in progress.");
				}
			} else if (MisaTorLogger.isDebugEnabled()) {
				MisaTorLogger.debugWithTag(TAG, "submitRatingsSync(...) no network.");
			}
		} catch (Exception e) {
			if (MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.logError(
						TAG,
						"submitRatingsSync(...) silent KO"
								+ (lServerResponse != null ? " lServerResponse='" + lServerResponse + "'" : "")
								+ ": "
								+ e,
						e);
			}
			// The ACRA report includes the server response only when info logging is enabled.
			ACRA.getErrorReporter().a(
					new RuntimeException("submitRatingsSync(...) silent KO "
							+ (MisaTorLogger.isInfoEnabled() && lServerResponse != null ? "lServerResponse='" + lServerResponse + "'" : "")
							+ ": "
							+ e, e));
			// Errors are never rethrown to the caller; the worker thread simply ends.
			return;
		} finally {
			// Only the call that took the flag releases it
			if (lLockAcquired) {
				pSyncer.submitting.set(false);
			}
		}
	}
}
