package com.misator.engine.andengine.activities;

import android.widget.Toast;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.MessageFactory;
import com.misator.engine.andengine.entities.MessageType;

/**
 * Like ToastRunnable, but with a MessageType. A failure is logged and replaced by a plain long
 * Toast, so the message type is lost in the fallback.
 */
final class ToastEntityRunnable implements Runnable {

    private final String message;
    private final MessageType entity;
    final BaseActivity activity;

    /**
     * Affiche le message ayant le <code>MessageType</code> donné.
     * 
     * @param pText le texte
     * @param pEntityType le type de message
     */
    ToastEntityRunnable(BaseActivity pActivity, String pText, MessageType pEntityType) {
        this.activity = pActivity;
        this.message = pText;
        this.entity = pEntityType;
    }

    @Override
    public final void run() {
        try {
            MessageFactory.createMessage(message, entity, activity.v()).show(activity);
        } catch (Exception e) {
            MisaTorLogger.logError(BaseActivity.TAG, "toastOnUIThread(" + message + ", " + entity + ") silent KO: " + e, e);
            activity.showDefaultToast(message, Toast.LENGTH_LONG);   // on lance le Toast par défaut
        }
    }
}
