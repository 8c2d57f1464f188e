// Stand-in for AndEngine's Debug: logs through android.util.Log.
package org.andengine.d.e;

import android.util.Log;

public class a {
    /** e(tag, message, exception) */
    public static void a(String pTag, String pMessage, Exception pException) {
        Log.e(pTag, pMessage, pException);
    }
}
