/*
 * Static helpers that check for, open, resolve for writing and delete a file given by a relative
 * path and a StorageType. Each public method switches on the type. INTERNAL builds its path with
 * the inherited a(pContext, path). EXTERNAL first needs a_2.a() (or the mounted state, for
 * writing) and builds its path with a(path). Any other value, meaning ASSETS, goes through the
 * context's AssetManager, which can be read or probed but is refused for writing and deletion.
 * Failures are logged through MisaTorLogger and rethrown unchecked, with wrapping that differs per
 * method.
 */
package com.misator.engine.andengine.helpers;

import android.content.Context;
import android.os.Environment;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.market.ChainedRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.d.a_2;

/**
 * Ajout de fonctionnalités communes au modèle de stockage Android, en intégrant les <code>Assets</code>.
 */
public class FileHelper extends a_2 {

    private static final String TAG = FileHelper.class.getSimpleName();

    /**
     * The constructor is private, so outside code cannot instantiate the class and uses only its
     * static methods.
     */
    private FileHelper() {
        super();
    }

    private static boolean existsInAssets(Context pContext, String pRelativeFilePath) {
        boolean retour = false;
        try {
            // AssetManager.open throws FileNotFoundException for a missing asset, and the first
            // catch turns that into false. Opening the asset is how existence is probed here.
            InputStream inputStream = pContext.getAssets().open(pRelativeFilePath);
            if (inputStream != null) {
                retour = true;
                // The stream is opened only to probe, so it is closed at once. A close failure
                // does not change the answer.
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    // le fichier existe, l'échec de fermeture est sans incidence
                }
            }
        } catch (FileNotFoundException ex) {
            retour = false;
        } catch (Exception e) {
            MisaTorLogger.error(TAG, "isFileExistingOnAssets(context, filePath='" + pRelativeFilePath + "') KO: " + e);
            throw new RuntimeException("isFileExistingOnAssets(context, filePath='" + pRelativeFilePath + "')) KO: " + e, e);
        }
        return retour;
    }

    private static boolean existsInInternal(Context pContext, String pRelativeFilePath) {
        try {
            String folderPath = a(pContext, pRelativeFilePath);
            File file = new File(folderPath);
            // A directory at that path counts as absent, so only a regular file returns true.
            return file.exists() && file.isFile();
        } catch (Exception e) {
            MisaTorLogger.error(TAG, "isFileExistingOnAssets(context, absoluteFilePath='" + pRelativeFilePath + "') KO: " + e);
            throw new RuntimeException("isFileExistingOnAssets(context, absoluteFilePath='" + pRelativeFilePath + "')) KO: " + e, e);
        }
    }

    /**
     * Vérifie si la resource existe dans le <code>StorageType</code> donné.
     * 
     * @param pContext
     * @param pRelativeFilePath
     * @param pStorageType
     * @return boolean
     */
    public static boolean exists(Context pContext, String pRelativeFilePath, StorageType pStorageType) {
        try {
            boolean retour = false;
            // A null pStorageType makes the enum switch throw NullPointerException, which the
            // catch below does not handle, so it propagates unchanged.
            switch (pStorageType) {
            case INTERNAL:
                retour = existsInInternal(pContext, pRelativeFilePath);
                break;
            case EXTERNAL:
                // When a_2.a() returns false, the check throws instead of returning false, so
                // callers can tell unavailable storage apart from a missing file.
                if (a_2.a()) {
                    String folderPath = a_2.a(pRelativeFilePath);
                    File file = new File(folderPath);
                    retour = file.exists() && file.isFile();
                } else {
                    throw new IllegalStateException("External Storage is not readable.");
                }
                break;
            default:
                // Assets
                retour = existsInAssets(pContext, pRelativeFilePath);
                break;
            }
            return retour;
        } catch (IllegalStateException e) {
            MisaTorLogger.logError(TAG, "isFileExisting(...) KO: " + e, e);
            throw new ChainedRuntimeException(e.getMessage());
        }
    }

    /**
     * Ouvre la resource depuis le <code>StorageType</code> donné.
     * 
     * @param pContext
     * @param pRelativeFilePath
     * @param pStorageType
     * @return InputStream
     */
    public static InputStream openFile(Context pContext, String pRelativeFilePath, StorageType pStorageType) {
        try {
            // The returned stream is left open, and the caller must close it.
            InputStream retour = null;
            switch (pStorageType) {
            case INTERNAL:
                String folderPath = a(pContext, pRelativeFilePath);
                retour = new FileInputStream(folderPath);
                break;
            case EXTERNAL:
                if (a()) {
                    String fullPath = a(pRelativeFilePath);
                    retour = new FileInputStream(fullPath);
                } else {
                    throw new IllegalStateException("External Storage is not readable.");
                }
                break;
            default:
                retour = pContext.getAssets().open(pRelativeFilePath);
                break;
            }
            return retour;
        } catch (FileNotFoundException ex) {
            // A missing file is rethrown as the original FileNotFoundException, unwrapped and
            // unlogged, even though the signature declares no checked exception. Callers can catch
            // it only through Exception or Throwable.
            throw FileHelper.<RuntimeException>sneakyThrow(ex);
        } catch (Exception e) {
            MisaTorLogger.error(TAG, "openFile(context, filePath='" + pRelativeFilePath + "', storageType='" + pStorageType + "') KO: " + e);
            throw new RuntimeException("openFile(context, filePath='" + pRelativeFilePath + "', storageType='" + pStorageType + "')) KO: " + e, e);
        }
    }

    /**
     * Retourne le <code>File</code> (ressource) depuis le stockage donné.
     * @param pContext
     * @param pRelativeFilePath
     * @param pStorageType
     * @throws RuntimeException
     *             si le stockage <code>Assets</code> est demandé (lecture seule du stockage <code>Assets</code>)
     * @return File File
     */
    public static File getWritableFile(Context pContext, String pRelativeFilePath, StorageType pStorageType) {
        try {
            File retour = null;
            switch (pStorageType) {
            case INTERNAL:
                String folderPath = a(pContext, pRelativeFilePath);
                // The File is only resolved, not created, so the path may not exist yet.
                retour = new File(folderPath);
                break;
            case EXTERNAL:
                // Only the exact MEDIA_MOUNTED state passes. A read-only mount or an unmounted
                // storage throws.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String fullPath = a(pRelativeFilePath);
                    retour = new File(fullPath);
                } else {
                    throw new IllegalStateException("External Storage is not writable.");
                }
                break;
            // ASSETS always throws, so this method never returns a File for it.
            default:
                // case Assets
                throw new IllegalStateException("Assets Storage is not writable.");
            }
            return retour;
        } catch (IllegalStateException e) {
            MisaTorLogger.error(TAG, "getWritableFile(context, filePath='" + pRelativeFilePath + "', storageType='" + pStorageType + "') KO: " + e);
            throw e;
        } catch (Exception e) {
            MisaTorLogger.error(TAG, "getWritableFile(context, filePath='" + pRelativeFilePath + "', storageType='" + pStorageType + "') KO: " + e);
            throw new RuntimeException("getWritableFile(context, filePath='" + pRelativeFilePath + "', storageType='" + pStorageType + "')) KO: " + e, e);
        }
    }

    /**
     * Supprime la ressource.
     * @param pContext
     * @param pRelativeFilePath
     * @param pStorageType
     * @throws RuntimeException
     *             si le stockage <code>Assets</code> est demandé (lecture seule du stockage <code>Assets</code>)
     * @return boolean
     */
    public static boolean deleteFile(Context pContext, String pRelativeFilePath, StorageType pStorageType) {
        try {
            // Resolution goes through getWritableFile, so ASSETS or unavailable external storage
            // throws first. The catch below then wraps that IllegalStateException in a
            // RuntimeException.
            File file = getWritableFile(pContext, pRelativeFilePath, pStorageType);
            boolean result = false;
            // A missing path or a directory returns false without any delete call.
            if (file.exists() && file.isFile()) {
                file.delete();
                result = true;
            }
            return result;
        } catch (Exception e) {
            MisaTorLogger.error(TAG, "openFile(context, filePath='" + pRelativeFilePath + "', storageType='" + pStorageType + "') KO: " + e);
            throw new RuntimeException("openFile(context, filePath='" + pRelativeFilePath + "', storageType='" + pStorageType + "')) KO: " + e, e);
        }
    }

    // relance l'exception sans la déclarer
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable pThrowable) throws T {
        // The cast to T is erased at run time, so the original checked exception is thrown as is.
        // The RuntimeException return type only lets callers write "throw" before the call.
        throw (T) pThrowable;
    }

}
