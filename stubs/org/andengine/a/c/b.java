// Stand-in for AndEngine's SoundFactory: a sound is made without reading its file.
package org.andengine.a.c;

import android.content.Context;

public class b {
    private static String assetBasePath = "";

    /** setAssetBasePath */
    public static void a(String pAssetBasePath) {
        assetBasePath = pAssetBasePath;
    }

    /** createSoundFromAsset */
    public static a_2 a(c pSoundManager, Context pContext, String pAssetPath) {
        final a_2 sound = new a_2(assetBasePath + pAssetPath);
        pSoundManager.add(sound);
        return sound;
    }
}
