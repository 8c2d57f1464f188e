/*
 * Computes the physical screen diagonal from display metrics and uses it, against the configured
 * minDiagForTablet threshold, to decide whether the screen counts as large.
 */
package com.purplebrain.adbuddiz.sdk.device;

import android.content.Context;
import android.util.DisplayMetrics;

import com.purplebrain.adbuddiz.sdk.display.AdSettings;

public final class ScreenSize {

    public static float diagonalInches(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    double widthInches = displayMetrics.widthPixels / (double) displayMetrics.densityDpi;
	    double heightInches = displayMetrics.heightPixels / (double) displayMetrics.densityDpi;
	    // Example: 1080 by 1920 pixels at 480 dpi gives 2.25 and 4.0 inches, so the diagonal is
	    // sqrt(21.0625), about 4.59 inches.
	    return (float) Math.sqrt(widthInches*widthInches + heightInches*heightInches);
    }


    public static boolean isLargeScreen(Context context) {
        // The comparison is inclusive, so a diagonal exactly equal to the threshold counts as
        // large.
        return diagonalInches(context) >= AdSettings.getInstance().getConfig().minDiagForTablet;
    }


}
