/*
 * Submits one board to the community server. The level is turned into JSON, Base64-encoded and
 * fingerprinted with MD5, then posted with basic authentication together with the player name,
 * level name, difficulty and size. Each outcome is posted to the handler as a task carrying the
 * callback, so the callback runs on the handler's thread. An OK status gives DetailsProgressTask
 * with the reply's li and sd values, and ALREADY_SHARED gives DetailsSuccessTask. Any failure is
 * logged, passed to the ACRA error reporter and ends in an I/O or runtime error task.
 */
package com.misator.games.megaflux.catalog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.market.CodecUtils;
import com.misator.engine.market.EngineUtils;
import com.misator.games.megaflux.levels.Board;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Submits a level to the community server, then reports the outcome to the callback through the
 * handler: a new level, a level already shared, or a failure.
 */
final class DetailsFetcher implements Runnable {

	final LevelSyncer levelSyncer;
	private final Context context;
	private final String playerName;
	private final Board level;
	private final ResultCallback callback;
	private final Handler handler;

	DetailsFetcher(LevelSyncer pLevelSyncer, Context pContext, String pPlayerName, Board pLevel,
			ResultCallback pCallback, Handler pHandler) {
		this.levelSyncer = pLevelSyncer;
		this.context = pContext;
		this.playerName = pPlayerName;
		this.level = pLevel;
		this.callback = pCallback;
		this.handler = pHandler;
	}

	@Override
	public final void run() {
		// Declared outside the try so the generic failure log can quote the raw reply when one was
		// read.
		String lServerResponse = null;
		try {
			// The md5 parameter below is taken over this Base64 text, not over the raw JSON.
			final String lLevel = CodecUtils.encode(LevelJsonStorage.levelToJson(level).toString());
			final List<NameValuePair> lParameters = new ArrayList<NameValuePair>(7);
			lParameters.add(new BasicNameValuePair("request", "submit_level"));
			lParameters.add(new BasicNameValuePair("un", playerName));
			lParameters.add(new BasicNameValuePair("ln", level.metadata.name));
			// The difficulty is sent as its enum ordinal, so reordering Difficulty changes what
			// the server receives.
			lParameters.add(new BasicNameValuePair("df", LevelSyncer.computeDifficulty(level).ordinal() + ""));
			lParameters.add(new BasicNameValuePair("sz", level.metadata.size.toString()));
			lParameters.add(new BasicNameValuePair("lvl", lLevel));
			lParameters.add(new BasicNameValuePair("md5", EngineUtils.computeMd5(lLevel.getBytes("UTF-8"))));

			final HttpResponse lHttpResponse = EngineUtils.executePostWithBasicAuth(context,
					CodecUtils.decode("aHR0cHM6Ly9zZWN1cmUuYmx1ZWhvc3QuY29tL35zb2ZyZXNoZy9tZWdhZmx1eC1jb21tdW5pdHkvbWVnYWZsdXgtY29tbXVuaXR5LXYyLnBocA=="), lParameters, null,
					"c29mcmVzaGdfbWVnYWZsdQ==", "NDhrKjdZKTVsSTlINDdu");
			// Any status but 200 becomes an IllegalStateException, which falls into the generic
			// catch and is reported as a runtime error.
			if (lHttpResponse.getStatusLine().getStatusCode() != 200) {
				throw new IllegalStateException("submitLevel() KO: server error with status code "
						+ lHttpResponse.getStatusLine().getStatusCode() + " returned.");
			}
			lServerResponse = EntityUtils.toString(lHttpResponse.getEntity());
			if (TextUtils.isEmpty(lServerResponse)) {
				throw new RuntimeException("submitLevel() KO: server error, empty reponse.");
			}
			final JSONObject lJsonObject = new JSONObject(lServerResponse);
			final String lStatus = lJsonObject.getString("st");
			// An unknown st value, or a missing st, li or sd key (JSONException), also ends in the
			// generic failure path.
			if ("OK".equals(lStatus)) {
				handler.post(new DetailsProgressTask(this, callback, lJsonObject.getInt("li"), lJsonObject.getLong("sd")));
			} else if ("ALREADY_SHARED".equals(lStatus)) {
				handler.post(new DetailsSuccessTask(this, callback));
			} else {
				throw new RuntimeException("submitLevel() KO: unknown status '" + lStatus + "'");
			}
		} catch (final IOException e) {
			MisaTorLogger.logError(LevelSyncer.TAG, "submitLevel() KO: " + e, e);
			// The message-only IOException constructor takes no cause, so initCause attaches the
			// original exception.
			final IOException ex = new IOException("submitLevel() KO: " + e);
			ex.initCause(e);
			ACRA.getErrorReporter().a(ex);
			handler.post(new DetailsIoErrorTask(this, callback, ex));
		} catch (final Exception e) {
			MisaTorLogger.logError(LevelSyncer.TAG, "submitLevel() KO"
					+ (lServerResponse != null ? " lServerResponse='" + lServerResponse + "'" : "") + ": " + e, e);
			final RuntimeException ex = new RuntimeException("submitLevel() KO: " + e, e);
			ACRA.getErrorReporter().a(ex);
			handler.post(new DetailsRuntimeErrorTask(this, callback, ex));
		}
	}
}
