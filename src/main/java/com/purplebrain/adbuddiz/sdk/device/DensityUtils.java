/*
 * Converts density-independent pixels to physical pixels for an activity's screen.
 */
package com.purplebrain.adbuddiz.sdk.device;

import android.app.Activity;

public final class DensityUtils {

    public static int dpToPx(Activity activity, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
