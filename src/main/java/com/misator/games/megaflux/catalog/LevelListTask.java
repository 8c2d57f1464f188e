/*
 * Fetches one page of community levels for a difficulty, a set of board sizes and a sort order on
 * a worker thread started by the syncer. Without network it goes straight to the local database
 * through LevelSyncer.getLocalLevelList. Otherwise it POSTs a list_levels request, parses the JSON
 * array into CommunityLevelData keyed by level id, stores the result in the database and posts a
 * LevelListSuccessTask to the handler. Any failure in the server path is logged, reported to ACRA
 * and turned into the same local-database fallback, with the error handed along as the cause.
 */
package com.misator.games.megaflux.catalog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.market.CodecUtils;
import com.misator.engine.market.EngineUtils;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.data.CommunityLevelData;

import java.net.NoRouteToHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.acra.ACRA;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

final class LevelListTask implements Runnable {

	/**
	 * Syncer whose database receives the parsed levels and which the local fallback reads from.
	 */
	final LevelSyncer owner;

	private final Context context;
	private final Difficulty difficulty;
	private final List sizes;
	private final SortOrder order;
	private final int offset;
	private final int count;
	private final MapResultCallback callback;
	/**
	 * Handler created on the caller's thread; callback results are posted through it rather than
	 * called from this worker thread.
	 */
	private final Handler handler;
	private final String description;

	LevelListTask(
			LevelSyncer owner,
			Context pContext,
			Difficulty pDifficulty,
			List pSize,
			SortOrder pOrder,
			MapResultCallback pCallback,
			Handler pHandler,
			String pDescription) {
		this.owner = owner;
		context = pContext;
		difficulty = pDifficulty;
		sizes = pSize;
		order = pOrder;
		// The range is fixed at the first 20 entries; it is sent as rg="0,20" and reused unchanged
		// for the local query.
		offset = 0;
		count = 20;
		callback = pCallback;
		handler = pHandler;
		description = pDescription;
	}

	@Override
	public final void run() {
		// With no network the request is skipped and the database answers, with a
		// NoRouteToHostException passed as the reason for the fallback.
		if (!EngineUtils.isNetworkAvailable(context)) {
			LevelSyncer owner = this.owner;
			Context pContext = context;
			LevelSyncer.getLocalLevelList(owner, difficulty, sizes, order, offset, count, callback, handler, new NoRouteToHostException());
		} else {
			String lServerResponse = null;
			try {
				// Prepare the parameters
				List<NameValuePair> lRequestParams = new ArrayList<NameValuePair>(2);
				lRequestParams.add(new BasicNameValuePair("request", "list_levels"));
				// Difficulty is sent as its ordinal, and each entry's "df" is mapped back with
				// Difficulty.values(), so both sides depend on the enum's declaration order.
				lRequestParams.add(new BasicNameValuePair("df", difficulty.ordinal() + ""));
				// One "sz[]" parameter per board size, so several sizes add several parameters; an
				// empty list adds none.
				for (BoardSize size : (List<BoardSize>) sizes) {
					lRequestParams.add(new BasicNameValuePair("sz[]", size.toString()));
				}
				lRequestParams.add(new BasicNameValuePair("od", order.getOrderBy()));
				lRequestParams.add(new BasicNameValuePair("rg", offset + "," + count));

				if (MisaTorLogger.isDebugEnabled()) {
					MisaTorLogger.debugWithTag(
							LevelSyncer.TAG,
							description
									+ " request sent to '"
									+ CodecUtils.decode("aHR0cHM6Ly9zZWN1cmUuYmx1ZWhvc3QuY29tL35zb2ZyZXNoZy9tZWdhZmx1eC1jb21tdW5pdHkvbWVnYWZsdXgtY29tbXVuaXR5LXYyLnBocA==")
									+ "'");
				}

				// POST with basic authentication to the same endpoint that the debug line above
				// logs.
				HttpResponse response = EngineUtils.executePostWithBasicAuth(
						context,
						CodecUtils.decode("aHR0cHM6Ly9zZWN1cmUuYmx1ZWhvc3QuY29tL35zb2ZyZXNoZy9tZWdhZmx1eC1jb21tdW5pdHkvbWVnYWZsdXgtY29tbXVuaXR5LXYyLnBocA=="),
						lRequestParams,
						null,
						"c29mcmVzaGdfbWVnYWZsdQ==",
						"NDhrKjdZKTVsSTlINDdu");

				// Check the HTTP response code from the server response
				if (response.getStatusLine().getStatusCode() == 200) {
					// Get the response as a string
					lServerResponse = EntityUtils.toString(response.getEntity());
				} else {
					// Any status other than 200 is logged and thrown, which lands in the catch
					// below and triggers the local fallback.
					if (MisaTorLogger.isWarningEnabled()) {
						MisaTorLogger.warn(
								LevelSyncer.TAG,
								description
										+ " KO: server error with status code "
										+ response.getStatusLine().getStatusCode()
										+ " returned.");
					}
					throw new IllegalStateException(description
							+ " KO: server error with status code "
							+ response.getStatusLine().getStatusCode()
							+ " returned.");
				}

				if (MisaTorLogger.isDebugEnabled()) {
					MisaTorLogger.debugWithTag(LevelSyncer.TAG, description + " server response: " + lServerResponse);
				}

				// A null or empty body is also treated as a server error and leads to the same
				// fallback.
				if (TextUtils.isEmpty(lServerResponse)) {
					throw new RuntimeException(description + " KO: server error, empty reponse.");
				}

				// The body must be a JSON array; a parse error, a missing key or a "df" outside
				// the enum range in any entry aborts the whole page and falls back to the
				// database.
				JSONArray lLevelListJSON = new JSONArray(lServerResponse);
				// Keeps entries in the order the server returned them, keyed by level id; a
				// repeated id replaces the earlier value but keeps its first position.
				LinkedHashMap lLevelMap = new LinkedHashMap();
				int lLevelListLength = lLevelListJSON.length();
				for (int i = 0; i < lLevelListLength; i++) {
					JSONObject lLevelJSON = lLevelListJSON.getJSONObject(i);
					int lLevelId = lLevelJSON.getInt("li");
					CommunityLevelData levelInfo = new CommunityLevelData(
							lLevelId,
							lLevelJSON.getString("un"),
							lLevelJSON.getString("ln"),
							lLevelJSON.getInt("rt"),
							lLevelJSON.getInt("np"),
							Difficulty.values()[lLevelJSON.getInt("df")],
							BoardSize.parse(lLevelJSON.getString("sz")),
							lLevelJSON.getLong("sd"));
					lLevelMap.put(lLevelId, levelInfo);
				}
				// Levels are written to the database before the callback is posted, and this
				// happens even when there is no callback.
				owner.database.addLocalCommunityLevelData(lLevelMap);
				if (MisaTorLogger.isDebugEnabled()) {
					MisaTorLogger.debugWithTag(LevelSyncer.TAG, description + " -> " + lLevelMap.size() + " level details returned from server");
				}
				// With a null callback the database update still happens; only the notification is
				// skipped.
				if (callback != null) {
					handler.post(new LevelListSuccessTask(this, callback, lLevelMap));
				}
				return;
			} catch (Exception e) {
				// The raw response is added to the message only when one was read, which means the
				// status was 200 and the failure came from parsing or storing.
				String lLogMsg = description + " KO " + (lServerResponse != null ? "lServerResponse='" + lServerResponse + "'" : "") + ": " + e;
				if (MisaTorLogger.isInfoEnabled()) {
					MisaTorLogger.logError(LevelSyncer.TAG, lLogMsg, e);
				}
				// The wrapped error keeps the original as its cause; it is reported to ACRA and
				// then passed to the fallback, which delivers the local levels to the callback.
				RuntimeException error = new RuntimeException(lLogMsg, e);
				ACRA.getErrorReporter().a(error);
				// On fait un metadatas plan B
				LevelSyncer owner = this.owner;
				Context pContextC = context;
				LevelSyncer.getLocalLevelList(owner, difficulty, sizes, order, offset, count, callback, handler, error);
			}
		}
	}
}
