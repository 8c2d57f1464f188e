/*
 * Uploads an app database file to a server and downloads it back. A query string carries the
 * request type, the device UUID from EngineUtils and a caller-chosen file key. The public backup
 * and restore methods resolve a database name to a path and pass it to backupFile or restoreFile.
 * Those methods check the network, do the HTTP exchange and check the response: status 200 and an
 * "OK" body for a backup, status 200 and a matching X-MD5 digest for a restore.
 * ChainedRuntimeException (no network, or a restore 404) reaches the caller unchanged; every other
 * failure is logged and rethrown as a RuntimeException with the arguments in its message.
 */
package com.misator.engine.managers;

import android.content.Context;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.market.ChainedRuntimeException;
import com.misator.engine.market.EngineUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Backs up and restores database files to and from a server.
 */
public class DatabaseBackup {
	// STATIC INTERNAL STATE
	private static final String logTag = DatabaseBackup.class.getSimpleName();

	// CTOR
	private DatabaseBackup() {

	}

	// STATIC METHODS

	/**
	 * Here we use database_name (as pDbName) !
	 */
	public static synchronized void backup(final Context aContext,
			final String pUrl, final String pFileKey, final String pDbName) {
		// getDatabasePath only builds the path. The file must already exist, or backupFile fails
		// with an IllegalStateException that is then wrapped.
		backupFile(aContext, pUrl, pFileKey, aContext.getDatabasePath(pDbName));
	}

    /**
     * Every method here is static synchronized on the class, so a backup and a restore never run
     * at the same time. The nested call from backup re-enters the same lock.
     */
    private static synchronized void backupFile(final Context aContext,
                                                final String pUrl, final String pFileKey,
                                                final File pInputFile) {
        try {
            // The network check comes first, so with no network even a missing file is reported as
            // a network failure. This error is logged here and again in the first catch below.
            if (!EngineUtils.isNetworkAvailable(aContext)) {

                MisaTorLogger.error(logTag, "backup(aContext, pUrl=" + pUrl
                                + ", pFileKey=" + pFileKey + ", pInputFile.path="
                                + pInputFile.getAbsolutePath()
                                + ") KO: No network available !"

                );
                throw new ChainedRuntimeException("Backup KO: no network available !");
            }


            // The file is only checked for existence here; it is read during the upload, after the
            // network check has passed.
            if (!pInputFile.exists()) {
                throw new IllegalStateException("file doesn't exists: "
                        + pInputFile.getAbsolutePath());
            }


            // The device id and pFileKey are joined without encoding, so they must already be safe
            // in a query. pUrl must not carry its own query string, because qs starts with "?".
            final String qs = "?request=backup&device_id="
                    + EngineUtils.getDeviceUuid(aContext)
                    + "&file_key=" + pFileKey;
            final HttpResponse httpResponse =
                    EngineUtils.uploadFile(pUrl + qs, pInputFile);

            // Check http code
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                throw new IllegalStateException("response error code "
                        + httpResponse.getStatusLine().getStatusCode()
                        + " returned.");
            }

            // Check response content
            final String responseString =
                    EntityUtils.toString(httpResponse.getEntity());

            if (MisaTorLogger.isDebugEnabled()) {

                MisaTorLogger.debugWithTag(logTag, //

                        "backup(aContext, pUrl=" + pUrl
                                + ", pFileKey=" + pFileKey
                                + ", pInputFile.path=" + pInputFile.getAbsolutePath()
                                + ") -> " + responseString

                );
            }

            // The body must equal "OK" exactly; "ok" or "OK\n" fails. A 200 status with any other
            // body is therefore still a failed backup.
            if (!"OK".equals(responseString)) {

                throw new IllegalStateException("backup failed with response: '"
                        + responseString + "' ");

            }

        } catch (ChainedRuntimeException aChainedRuntimeException) {

            MisaTorLogger.logError(logTag, //
                    "backup(aContext, pUrl=" + pUrl
                            + ", pFileKey=" + pFileKey
                            + ", pInputFile.path=" + pInputFile.getAbsolutePath()
                            + ") KO: " + aChainedRuntimeException.getMessage(), aChainedRuntimeException);

            // It is rethrown unchanged so callers can tell a network failure from other errors by
            // its type.
            throw aChainedRuntimeException;


        } catch (Exception aException) {

            MisaTorLogger.logError(logTag, //

                    "backup(aContext, pUrl=" + pUrl
                            + ", pFileKey=" + pFileKey
                            + ", pInputFile.path=" + pInputFile.getAbsolutePath()
                            + ") KO: " + aException, aException);

            // This wraps the IllegalStateExceptions thrown above for a missing file, a bad status
            // or a bad body, and also any I/O error. The cause is kept.
            throw new RuntimeException("backup(aContext, pUrl=" + pUrl
                    + ", pFileKey=" + pFileKey
                    + ", pInputFile.path=" + pInputFile.getAbsolutePath()
                    + ") KO: " + aException, aException);
        }
    }

	/**
	 * Here we use database_name (as pDbName) !
	 */
	public static synchronized void restore(final Context aContext,
			final String pUrl, final String pFileKey, final String pDbName) {
		restoreFile(aContext, pUrl, pFileKey, aContext.getDatabasePath(pDbName));
	}

    private static synchronized void restoreFile(final Context aContext,
                                                 final String pUrl, final String pFileKey,
                                                 final File pOutputFile) {
        try {
            // Unlike backupFile, nothing is logged before this throw; the catch below logs it
            // once.
            if (!EngineUtils.isNetworkAvailable(aContext)) {

                throw new ChainedRuntimeException("Restore KO: no network available !");
            }

            final String qs = "?request=restore&device_id="
                    + EngineUtils.getDeviceUuid(aContext)
                    + "&file_key=" + pFileKey;
            // Only the query string carries the request; the file comes back in the response
            // entity.
            final HttpResponse httpResponse =
                    EngineUtils.executePost(aContext, pUrl + qs, null, null);

            // A 404 is mapped to ChainedRuntimeException, so like the no-network case it passes
            // through unwrapped. Any other status besides 200 is wrapped as a RuntimeException.
            if (httpResponse.getStatusLine().getStatusCode() == 404) {
                throw new ChainedRuntimeException("Restore KO: file not found on server !");
            }


            // Check http code
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                throw new IllegalStateException("response error code "
                        + httpResponse.getStatusLine().getStatusCode()
                        + " returned.");
            }

            // Get md5
            final Header[] md5Headers = httpResponse.getHeaders("X-MD5");

            // Only the first X-MD5 header is used. If it is missing, the else branch fails before
            // anything is written.
            if ((md5Headers != null) && (md5Headers.length != 0)) {

                final String md5Header = md5Headers[0].getValue();

                // Get file bytes
                final byte[] aByteArray = EntityUtils.toByteArray(httpResponse.getEntity());

                // Check md5
                String md5 = EngineUtils.computeMd5(aByteArray);
                // The whole body is read into memory before the check. The comparison is exact, so
                // the server's digest must use the same format and letter case as computeMd5. On a
                // mismatch nothing is written and the existing database file stays as it was.
                if (!md5.equals(md5Header)) {

                    throw new IllegalStateException("md5 mismatch");
                }


                if (MisaTorLogger.isDebugEnabled()) {

                    MisaTorLogger.debugWithTag(logTag, //

                            "restore(aContext, pUrl=" + pUrl
                                    + ", pFileKey=" + pFileKey
                                    + ", pOutputFile.path=" + pOutputFile.getAbsolutePath()
                                    + ") md5 OK!"

                    );

                }

                // Write file
                final FileOutputStream aOutputStream = new FileOutputStream(pOutputFile);
                try {
                    IOUtils.write(aByteArray, aOutputStream);
                } finally {
                    // The stream is closed in finally, so a failed write still releases the file
                    // before the exception reaches the catch below.
                    aOutputStream.close();
                }

                if (MisaTorLogger.isDebugEnabled()) {

                    MisaTorLogger.debugWithTag(logTag, //

                            "restore(aContext, pUrl=" + pUrl
                                    + ", pFileKey=" + pFileKey
                                    + ", pOutputFile.path=" + pOutputFile.getAbsolutePath()
                                    + ") -> OK with file of " + aByteArray.length + " bytes"

                    );

                }


                // if not exist md5 in header on status 200
            } else {
                // A 200 response without a digest is treated as a failure and is wrapped as a
                // RuntimeException below.
                throw new IllegalStateException("no X-MD5 header in response");
            }

        } catch (ChainedRuntimeException aChainedRuntimeException) {

            MisaTorLogger.logError(logTag, //
                    "restore(aContext, pUrl=" + pUrl
                            + ", pFileKey=" + pFileKey
                            + ", pOutputFile.path=" + pOutputFile.getAbsolutePath()
                            + ") KO: " + aChainedRuntimeException.getMessage(), aChainedRuntimeException);

            throw aChainedRuntimeException;


        } catch (Exception aException) {


            MisaTorLogger.logError(logTag, //
                    "restore(aContext, pUrl=" + pUrl
                            + ", pFileKey=" + pFileKey
                            + ", pOutputFile.path=" + pOutputFile.getAbsolutePath()
                            + ") KO: " + aException, aException);

            throw new RuntimeException("restore(aContext, pUrl=" + pUrl
                    + ", pFileKey=" + pFileKey
                    + ", pOutputFile.path=" + pOutputFile.getAbsolutePath()
                    + ") KO: " + aException, aException);
        }
    }
}
