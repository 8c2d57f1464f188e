/*
 * Builds the names of the files the SDK stores in the application's private files directory, and
 * reads or writes them. The configuration is kept as one UTF-8 text file. Ad images are keyed by
 * ad ID plus orientation, so one ad can have a separate file per orientation. loadBitmap opens the
 * one matching the orientation at call time. I/O failures are logged and become a null result or a
 * skipped write instead of propagating.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.purplebrain.adbuddiz.sdk.config.AdEntry;
import com.purplebrain.adbuddiz.sdk.config.Orientation;
import com.purplebrain.adbuddiz.sdk.device.OrientationDetector;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Names of the files the SDK keeps in the application's files directory: an ad image is
 * "ABZ-Ad_{adId}_{orientation}" (downloaded first under "ABZ-Tmp_..."), the configuration
 * "ABZ-Config".
 */
public final class AdFileHelper {

    private static final String CONFIG_FILE = "ABZ-Config";

    public static String getFileName(AdEntry ad, Orientation orientation) {
        // For ad 42 in landscape this yields "ABZ-Ad_42_LAND".
        return "ABZ-Ad_" + ad.adId + "_" + orientation.name();
    }

    public static String getTempFileName(AdEntry ad, Orientation orientation) {
        return "ABZ-Tmp_" + ad.adId + "_" + orientation.name();
    }

    public static String getFinalFileName(AdEntry ad, Orientation orientation) {
        // The final name is identical to getFileName's, so it is the name loadBitmap opens.
        return getFileName(ad, orientation);
    }

    /** Returns the stored configuration text, or null when there is none. */
    public static String readConfig(Context context) {
        if (context == null) {
            // A null context is treated like a missing file: no configuration.
            return null;
        }
        try {
            InputStream input = context.openFileInput(CONFIG_FILE);
            try {
                return StreamUtils.read(input);
            } finally {
                // Closing runs even if reading fails, and a failed close reaches the IOException
                // handler.
                input.close();
            }
        } catch (FileNotFoundException e) {
            // This catch must precede IOException, its superclass, so that a missing file counts
            // as the normal no-configuration case and goes unlogged.
            return null;
        } catch (IOException e) {
            AdLogger.log("readConfig", e);
            return null;
        }
    }

    public static void writeConfig(Context context, String content) {
        try {
            OutputStream output = context.openFileOutput(CONFIG_FILE, Context.MODE_PRIVATE);
            try {
                // MODE_PRIVATE replaces any earlier content rather than appending to it.
                output.write(content.getBytes("UTF-8"));
            } finally {
                output.close();
            }
        } catch (IOException e) {
            AdLogger.log("writeConfig", e);
        }
    }

    /** The image cached for the current orientation, or null when it cannot be read. */
    public static Bitmap loadBitmap(Activity activity, AdEntry ad) {
        try {
            // The name uses the orientation detected now, not the ad's own orientation field.
            InputStream input = activity.openFileInput(getFileName(ad, OrientationDetector.current()));
            try {
                // decodeStream gives null for undecodable data, and that null is returned as is.
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (IOException e) {
            // Here a missing file is logged as well, since FileNotFoundException is an
            // IOException.
            AdLogger.log("loadBitmap", e);
            return null;
        }
    }
}
