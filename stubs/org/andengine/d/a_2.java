// Stand-in for AndEngine's FileUtils: storage paths and the external storage check.
package org.andengine.d;

import android.content.Context;
import android.os.Environment;

public class a_2 {
    /** isExternalStorageReadable */
    public static boolean a() {
        final String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /** getAbsolutePathOnExternalStorage */
    public static String a(String pFilePath) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + pFilePath;
    }

    /** getAbsolutePathOnInternalStorage */
    public static String a(Context pContext, String pFilePath) {
        return pContext.getFilesDir().getAbsolutePath() + "/" + pFilePath;
    }
}
