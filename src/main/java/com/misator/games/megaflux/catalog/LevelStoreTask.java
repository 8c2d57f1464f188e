/*
 * Makes sure one community level's JSON file is on the device and downloads it from the community
 * server when it is missing. If the file already exists, no request is made. Otherwise a POST asks
 * for the level, the reply's MD5 is checked, the decoded level is written, and the database record
 * gets onDevice set. Success and each caught failure are reported through a notifier Runnable
 * posted to the given Handler, so LevelCallback methods run on the handler's thread rather than
 * the one running this task. With a null callback, nothing is posted.
 */
package com.misator.games.megaflux.catalog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.market.CodecUtils;
import com.misator.engine.market.EngineUtils;
import com.misator.engine.andengine.helpers.FileHelper;
import com.misator.games.megaflux.MegaFluxApplication;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.data.CommunityLevelData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class LevelStoreTask implements Runnable {

        /**
         * Used only for its database, to save the onDevice flag after a download.
         */
        final LevelSyncer levelSyncer;
        private final CommunityLevelData levelData;
        private final LevelCallback callback;

        private final Context context;
        /**
         * Receives every notifier; its Looper decides which thread calls the LevelCallback.
         */
        private final Handler handler;

        LevelStoreTask(LevelSyncer levelSyncer, CommunityLevelData pLevelData,
               LevelCallback callback, Handler pHandler, Context pContext) {
            this.levelSyncer = levelSyncer;
            this.levelData = pLevelData;
            this.callback = callback;
            this.handler = pHandler;
            this.context = pContext;
        }



        @Override
        public void run() {
            // Declared before the try so both catch blocks can log whether the file existed and,
            // if a reply was read, the raw server response.
            boolean lFileExistsOnDevice = false;
            String lServerResponse = null;

            try {
                final File lFile = FileHelper.getWritableFile(MegaFluxApplication.getInstance(),
                     LevelHelper.buildLevelFileName(LevelSource.COMMUNITY, levelData.levelId, false),
                     LevelSource.COMMUNITY.getAssets());

                lFileExistsOnDevice = lFile.exists();
                if (!lFileExistsOnDevice) {
                    // process server request and write level file on device
                    final List<NameValuePair> lParameters = new ArrayList<NameValuePair>(2);
                    lParameters.add(new BasicNameValuePair("request", "get_level"));
                    lParameters.add(new BasicNameValuePair("li", levelData.levelId + ""));

                    if (MisaTorLogger.isDebugEnabled()) {
                        MisaTorLogger.debugWithTag(LevelSyncer.TAG, "storeLevelOnDevice(id='" + levelData.levelId + "') " +
                                "request sent to '" + CodecUtils.decode("aHR0cHM6Ly9zZWN1cmUuYmx1ZWhvc3QuY29tL35zb2ZyZXNoZy9tZWdhZmx1eC1jb21tdW5pdHkvbWVnYWZsdXgtY29tbXVuaXR5LXYyLnBocA==") + "'");
                    }

                    // This blocking POST with basic authentication returns only once the response
                    // is in, which is why this work runs on a worker thread and reports back
                    // through the handler. The server address is stored encoded and goes through
                    // CodecUtils.decode first.
                    final HttpResponse lHttpResponse = EngineUtils.executePostWithBasicAuth(context,
                            CodecUtils.decode("aHR0cHM6Ly9zZWN1cmUuYmx1ZWhvc3QuY29tL35zb2ZyZXNoZy9tZWdhZmx1eC1jb21tdW5pdHkvbWVnYWZsdXgtY29tbXVuaXR5LXYyLnBocA=="), lParameters, null,
                            "c29mcmVzaGdfbWVnYWZsdQ==", "NDhrKjdZKTVsSTlINDdu");

                    final int lHttpResponseCode = lHttpResponse.getStatusLine().getStatusCode();
                    // Only status 200 is accepted. Any other code is logged and thrown as an
                    // IllegalStateException, which the generic catch below turns into onFailure.
                    if (lHttpResponseCode == 200) {
                        lServerResponse = EntityUtils.toString(lHttpResponse.getEntity());
                        if (MisaTorLogger.isDebugEnabled()) {
                            MisaTorLogger.debugWithTag(LevelSyncer.TAG, "storeLevelOnDevice(id='" + levelData.levelId + "') " +
                                    "server response: " + lServerResponse);
                        }
                        // An empty body is rejected here rather than left for the JSON parser;
                        // both ways end in the generic catch.
                        if (TextUtils.isEmpty(lServerResponse)) {
                            throw new RuntimeException("getLevel(id='" + levelData.levelId + "') " +
                                    "KO: server error, empty reponse.");
                        }
                        // The reply must be a JSON object with string fields md5 and lvl. A
                        // missing field makes getString throw a JSONException, which is also
                        // reported as a runtime failure.
                        final JSONObject lJsonObject = new JSONObject(lServerResponse);
                        final String lServerMd5 = lJsonObject.getString("md5");
                        final String lLevelJson = lJsonObject.getString("lvl");
                        // The checksum is taken over the UTF-8 bytes of lvl exactly as received,
                        // before decoding, so md5 must describe the encoded text and not the
                        // written file.
                        final String lObjectMd5 = EngineUtils.computeMd5(lLevelJson.getBytes("UTF-8"));
                        if (lObjectMd5.equals(lServerMd5)) {
                            // Text is decoded and written only after the checksum matches, so a
                            // mismatching download never reaches the file.
                            LevelJsonStorage.writeToFile(CodecUtils.decode(lLevelJson), lFile, true);

                            // The database is updated only after the write returns; if writing
                            // throws, onDevice keeps its old value.
                            levelData.onDevice = true;
                            levelSyncer.database.updateCommunityLevelData(levelData);
                            if (MisaTorLogger.isDebugEnabled()) {
                                MisaTorLogger.debugWithTag(LevelSyncer.TAG, "storeLevelOnDevice(id='" + levelData.levelId + "') " +
                                        "level written on device from server: " + lFile.getAbsolutePath());
                            }
                            if (callback != null) {
                                handler.post(new ServerLevelStoredNotifier(this, callback));
                            }
                        } else {
                            throw new RuntimeException("storeLevelOnDevice(id='" + levelData.levelId + "') " +
                                    "KO: md5 doesn't match ('" + lObjectMd5 + "' != '" + lServerMd5 + "')");
                        }
                    } else {
                        if (MisaTorLogger.isWarningEnabled()) {
                            MisaTorLogger.warn(LevelSyncer.TAG, "storeLevelOnDevice(id='" + levelData.levelId + "') " +
                                    "KO: server error with status code " + lHttpResponse.getStatusLine().getStatusCode() + " returned.");
                        }
                        throw new IllegalStateException("getLevel(id='" + levelData.levelId + "') " +
                                "KO: server error with status code " + lHttpResponse.getStatusLine().getStatusCode() + " returned.");
                    }
                } else {// if level file already exists on device
                    if (MisaTorLogger.isDebugEnabled()) {
                        MisaTorLogger.debugWithTag(LevelSyncer.TAG, "storeLevelOnDevice(id='" + levelData.levelId + "') " +
                                "level already on device: " + lFile.getAbsolutePath());
                    }
                    // An existing file is accepted without a checksum or database update, and the
                    // callback gets the same onSuccess as after a download.
                    if (callback != null) {
                        handler.post(new ServerLevelAlreadyStoredNotifier(this, callback));
                    }
                }
            } catch (final IOException e) {
                if (MisaTorLogger.isInfoEnabled()) {
                    MisaTorLogger.logError(LevelSyncer.TAG,
                            "storeLevelOnDevice(id='" + levelData.levelId + "') KO: " +
                            "lFileExistsOnDevice=" + lFileExistsOnDevice + " " + e, e);
                }
                final IOException ex = new IOException("storeLevelOnDevice(id='" + levelData.levelId + "') KO: " + e);
                ex.initCause(e);
                ACRA.getErrorReporter().a(ex);
                if (callback != null) {
                    handler.post(new IoFailureNotifier(this, callback, ex));
                }
            } catch (final Exception e) {
                if (MisaTorLogger.isInfoEnabled()) {
                    MisaTorLogger.logError(LevelSyncer.TAG,
                            "storeLevelOnDevice(id='" + levelData.levelId + "') KO " +
                                    "lFileExistsOnDevice=" + lFileExistsOnDevice + " " +
                                    (lServerResponse != null ? "lServerResponse='" + lServerResponse + "'" : "") + ": " + e, e);
                }
                // As in the log line above, the server response is included only when info logging
                // is on and a reply was read.
                final RuntimeException ex = new RuntimeException("storeLevelOnDevice(id='" + levelData.levelId + "') " +
                        "KO lFileExistsOnDevice=" + lFileExistsOnDevice + " " +
                        (MisaTorLogger.isInfoEnabled() && lServerResponse != null ? "lServerResponse='" + lServerResponse + "'" : "") + ": " + e, e);
                ACRA.getErrorReporter().a(ex);
                if (callback != null) {
                    handler.post(new RuntimeFailureNotifier(this, callback, ex));
                }
            }
        }
    }
