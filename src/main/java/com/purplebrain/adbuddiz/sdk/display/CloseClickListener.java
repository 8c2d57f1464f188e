/*
 * Handles a tap on the overlay's close button by dismissing the overlay.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

final class CloseClickListener implements View.OnClickListener {
    final Button closeButton;
    final Activity activity;

    CloseClickListener(Button btn, Activity activity) {
        this.closeButton = btn;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Disabling the button first stops further taps from starting another fade-out while
            // the first one runs.
            closeButton.setEnabled(false);
            AdOverlay.dismiss(activity);
        } catch (Throwable unexpected) {
            AdLogger.error("ABAdDisplayer.onClick() Close Exception : ", unexpected);
        }
    }
}
