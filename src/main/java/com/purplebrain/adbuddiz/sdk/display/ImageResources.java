package com.purplebrain.adbuddiz.sdk.display;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ImageResources {

    /** A plain grey square stands in for the close button image. */
    public static Bitmap getCloseButtonBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }
}
