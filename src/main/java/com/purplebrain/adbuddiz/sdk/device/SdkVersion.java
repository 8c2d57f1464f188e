/*
 * Reports the device API level, answering 3 for a release string starting with "1.5" or when
 * reading SDK_INT raises VerifyError.
 */
package com.purplebrain.adbuddiz.sdk.device;

import android.os.Build;

public final class SdkVersion {

    public static int getLevel() {
        if (Build.VERSION.RELEASE.startsWith("1.5")) {
            return 3;
        } else {
            try {
                return Build.VERSION.SDK_INT;
            } catch (VerifyError e) {
                // Fall back to API level 3
                return 3;
            }
        }
    }
}
