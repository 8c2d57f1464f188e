/*
 * Listener type stored by BackAwareEditText; it declares no methods.
 */
package com.misator.engine.ui;

public interface OnBackPressedListener {
}
