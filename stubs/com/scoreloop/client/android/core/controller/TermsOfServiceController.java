// Stand-in for Scoreloop's TermsOfServiceController: asks the player with a plain dialog (Accept / Decline) unless the terms were accepted in this process, keeps the answer in the session, and answers the observer on the main looper.
package com.scoreloop.client.android.core.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Session;

public class TermsOfServiceController {

	private final TermsOfServiceControllerObserver observer;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public TermsOfServiceController(final TermsOfServiceControllerObserver observer) {
		this.observer = observer;
	}

	public void query(final Activity activity) {
		if (Session.getCurrentSession().isTermsOfServiceAccepted()) {
			finish(Boolean.TRUE);
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle("Terms of Service")
						.setMessage("Accept the terms of service of the online highscores?")
						.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								Session.getCurrentSession().setTermsOfServiceAccepted(true);
								finish(Boolean.TRUE);
							}
						})
						.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								Session.getCurrentSession().setTermsOfServiceDeclined();
								finish(Boolean.FALSE);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(final DialogInterface dialog) {
								finish(null);
							}
						})
						.show();
			}
		});
	}

	private void finish(final Boolean accepted) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				observer.termsOfServiceControllerDidFinish(TermsOfServiceController.this, accepted);
			}
		});
	}
}
