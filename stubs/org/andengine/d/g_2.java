// Stand-in for AndEngine's StreamUtils: quiet close.
package org.andengine.d;

import java.io.Closeable;
import java.io.IOException;

public class g_2 {
    /** close, ignoring null and failures */
    public static void a(Closeable pCloseable) {
        if (pCloseable != null) {
            try {
                pCloseable.close();
            } catch (IOException e) {
                org.andengine.d.e.a.a("StreamUtils", "close() failed", e);
            }
        }
    }
}
