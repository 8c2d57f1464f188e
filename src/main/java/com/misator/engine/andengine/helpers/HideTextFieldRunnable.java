/*
 * Runnable that hideTextField posts with runOnUiThread, so the view changes run on the UI thread:
 * it makes the field invisible, then removes it from the activity layout that createTextField
 * added it to.
 */
package com.misator.engine.andengine.helpers;

import android.view.View;

import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.ui.BackAwareEditText;

/**
 * Runnable class for hiding an Android text field.
 */
final class HideTextFieldRunnable implements Runnable {
    private final BackAwareEditText editText;
    private final BaseActivity activity;

    HideTextFieldRunnable(BackAwareEditText pTextFieldToHide, BaseActivity pParentActivity) {
        super();
        this.editText = pTextFieldToHide;
        this.activity = pParentActivity;
    }

    @Override
    public final void run() {
        editText.setVisibility(View.INVISIBLE);
        activity.getLayout().removeView(editText);
    }
}
