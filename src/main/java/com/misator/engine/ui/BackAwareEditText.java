package com.misator.engine.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * This EditText can hold an OnBackPressedListener for the BACK key.
 */
public final class BackAwareEditText extends EditText {
	// INTERNAL STATE
	private OnBackPressedListener backPressedListener;

	// CTOR
	public BackAwareEditText(Context pContext) {
		super(pContext);
	}

	// METHODS: Override

	/**
	 * Original doc: Dispatch a key event before it is processed by any input
	 * method associated with the view hierarchy. This can be used to
	 * intercept key events in special situations before the IME consumes them;
	 * a typical example would be handling the BACK key to update the
	 * application's UI instead of allowing the IME to see it and close
	 * itself.
	 * 
	 * @param event
	 *            The key event to be dispatched.
	 * 
	 * @return True if the event was handled, false otherwise.
	 */
	@Override
	public final boolean dispatchKeyEventPreIme(final KeyEvent event) {

		// BACK is seen here, before the IME can consume it to close itself.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

			if (null != backPressedListener) {
				// OnBackPressedListener declares no callback, nothing is notified
			}
		}

		// The event always continues to default handling, so BACK is never consumed here.
		return super.dispatchKeyEventPreIme(event);
	}

	/**
	 * Sets the listener kept for the BACK key.
	 */
	public final void setOnBackPressedListener(
			final OnBackPressedListener listener) {
		// A null listener is accepted and clears the stored one.
		backPressedListener = listener;
	}
}
