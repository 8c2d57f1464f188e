/*
 * Runnable that BaseActivity.toast posts to the UI thread. It builds a message from the text and
 * activity.v() through MessageFactory and shows it on the activity.
 */
package com.misator.engine.andengine.activities;

import android.widget.Toast;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.MessageFactory;

final class ToastRunnable implements Runnable {

    private final String message;
    final BaseActivity activity;

    /**
     * Affiche le message sans <code>MessageType</code>.
     * 
     * @param pText le texte
     */
    ToastRunnable(BaseActivity pActivity, String pText) {
        this.activity = pActivity;
        this.message = pText;
    }

    @Override
    public final void run() {
        try {
            MessageFactory.createMessage(message, activity.v()).show(activity);
        } catch (Exception e) {
            MisaTorLogger.logError(BaseActivity.TAG, "toastOnUIThread(" + message + ") KO: " + e, e);
            activity.showDefaultToast(message, Toast.LENGTH_LONG);   // on lance le Toast par défaut
        }
    }
}
