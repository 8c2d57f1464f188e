/*
 * Computes the size in dp at which an ad image fits the screen inside a margin while keeping its
 * aspect ratio; the getters add a 4 dp frame on each side.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.purplebrain.adbuddiz.sdk.AdBuddizInstance;
import com.purplebrain.adbuddiz.sdk.config.Orientation;
import com.purplebrain.adbuddiz.sdk.device.OrientationDetector;
import com.purplebrain.adbuddiz.sdk.device.ScreenSize;

public final class AdLayoutSize {
    /**
     * Size in dp of the image itself; AdOverlay reads these fields directly, and the getters for
     * the framed size.
     */
    int width = 100;
    int height = 100;

    public AdLayoutSize(Bitmap bitmap) {
        // An ad image that could not be read keeps the 100 x 100 dp default.
        if (bitmap == null) {
            return;
        }
        // ad dimensions
        int adWidth = bitmap.getWidth();
        int adHeight = bitmap.getHeight();
        float adRatio = (float) adWidth / (float) adHeight;

        // screen size in dp
        DisplayMetrics dm = AdBuddizInstance.getInstance().getContext().getResources().getDisplayMetrics();
        float screenWidthDp = dm.widthPixels / dm.density;
        float screenHeightDp = dm.heightPixels / dm.density;

        // margin
        int borderThickness = 30;
        if (ScreenSize.isLargeScreen(AdBuddizInstance.getInstance().getContext())) {
            borderThickness = 60;
        }

        // screen size with margins
        float sh = screenWidthDp - 2 * borderThickness;
        float sv = screenHeightDp - 2 * borderThickness;

        boolean scaleByWidth = false;

        // scale for width or height
        if (adWidth / sh > adHeight / sv) {
            scaleByWidth = true;
        } else {
            scaleByWidth = false;
        }

        if (scaleByWidth) {
            width = (int) (sh + 0.5f);
            height = (int) (width / adRatio + 0.5f);
        } else {
            height = (int) (sv + 0.5f);
            width = (int) (adRatio * height + 0.5f);
        }
    }

    public final int getWidth() {
        if (Orientation.LAND == OrientationDetector.current()) {
            return width + (4 * 2);
        }

        return width + (4 * 2);
    }

    public final int getHeight() {
        if (Orientation.LAND == OrientationDetector.current()) {
            return height + (4 * 2);
        }

        return height + (4 * 2);
    }
}
