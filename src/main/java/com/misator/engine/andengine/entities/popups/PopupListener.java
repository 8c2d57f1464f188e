/*
 * Callback with two no-argument void methods, onConfirm and onCancel.
 */
package com.misator.engine.andengine.entities.popups;

public interface PopupListener {
    public void onConfirm();
    public void onCancel();
}
