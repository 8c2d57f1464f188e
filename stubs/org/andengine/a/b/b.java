// Stand-in for AndEngine's MusicFactory: the asynchronous load finishes on the main looper without reading the file.
package org.andengine.a.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class b {
    private static String assetBasePath = "";

    /** setAssetBasePath */
    public static void a(String pAssetBasePath) {
        assetBasePath = pAssetBasePath;
    }

    /** createMusicFromAssetAsync */
    public static void a(final f pMusicManager, Context pContext, String pAssetPath, final e pListener) {
        final a_2 music = new a_2(assetBasePath + pAssetPath);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                pMusicManager.add(music);
                pListener.a(music);
            }
        });
    }
}
