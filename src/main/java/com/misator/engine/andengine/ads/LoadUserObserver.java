/*
 * Delivers the user from a UserController reply to the UserCallback2, unless the controller's
 * cancelled flag is set. Before the delivery it hides the wait popup and notifies the state
 * listener. Failures are passed to reportRequestError with the pending action.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;
import com.misator.engine.MisaTorLogger;

final class LoadUserObserver implements RequestControllerObserver {

	private final UserCallback2 pUserCallback;

	LoadUserObserver(ScoreloopController sl, UserCallback2 pUserCallback) {
		scoreloop = sl;
		this.pUserCallback = pUserCallback;
	}

	final ScoreloopController scoreloop;

	@Override
	public final void requestControllerDidReceiveResponse(
			final RequestController pRequestController) {
		/*
		 * Do not process late callbacks.
		 */
		if (scoreloop.cancelled == false) {
			/* Pop the wait indicator. */
			scoreloop.waitingPopup.hide();

			if (scoreloop.stateListener != null) {
				scoreloop.stateListener.onComplete();
			}

			final User lUser = ((UserController) pRequestController).getUser();

			// Called without a null check, so this observer must be built with a non-null
			// UserCallback2.
			this.pUserCallback.onUserLoaded(lUser);

			if (MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.infoWithTag(ScoreloopController.logTag, "loadUser(...) user loaded");
			}
		}
	}

	@Override
	public final void requestControllerDidFail(final RequestController pRequestController,
			final Exception pEx) {
		ScoreloopController.reportRequestError(scoreloop, scoreloop.pendingAction, pEx);
	}
}
