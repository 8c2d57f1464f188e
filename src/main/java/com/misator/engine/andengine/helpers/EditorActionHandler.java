/*
 * Listener that createTextField attaches to each field it builds: when the keyboard reports the
 * done action, it passes its activity and field to EngineUtils.hideSoftKeyboard and reports the
 * event as consumed.
 */
package com.misator.engine.andengine.helpers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.ui.BackAwareEditText;

/**
 * Listener hiding the text field once the done action has been triggered.
 */
final class EditorActionHandler implements TextView.OnEditorActionListener {

    // ===========================================================
    // Fields
    // ===========================================================

    private final BaseActivity activity;

    /**
     * The same field this listener is attached to, so the hide call targets the field being
     * edited.
     */
    private final BackAwareEditText editText;

    // ===========================================================
    // Constructors
    // ===========================================================

    EditorActionHandler(final BaseActivity pParentActivity,
            final BackAwareEditText pTextFieldToHide) {
        super();
        this.activity = pParentActivity;
        this.editText = pTextFieldToHide;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public final boolean onEditorAction(final TextView pView, final int pActionId,
            final KeyEvent pEvent) {
        final boolean handled;
        // Only the done action is consumed, since createTextField sets IME_ACTION_DONE as the
        // field's option; any other action returns false and keeps its default handling.
        if (pActionId == EditorInfo.IME_ACTION_DONE) {
            EngineUtils.hideSoftKeyboard(activity, new BackAwareEditText[] { editText });
            handled = true;
        }
        else {
            handled = false;
        }
        return handled;
    }
}
