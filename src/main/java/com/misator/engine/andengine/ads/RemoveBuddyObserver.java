/*
 * Handles the reply to a remove-buddy request on the shared ScoreloopController, and ignores both
 * outcomes while its cancelled flag is set. On success it notifies the state listener, then the
 * optional UserActionCallback's onAccept, then hides the wait popup. A RequestControllerException
 * with error code 41 goes to onReject and hides the popup. Any other failure goes to
 * reportRequestError with the pending action.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerException;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;

final class RemoveBuddyObserver implements RequestControllerObserver {

	private final UserActionCallback pUserActionCallback;

	RemoveBuddyObserver(RemoveBuddyTask removeBuddyTask, UserActionCallback pUserActionCallback) {
		owner = removeBuddyTask;
		this.pUserActionCallback = pUserActionCallback;
	}

	final RemoveBuddyTask owner;

	@Override
	public final void requestControllerDidReceiveResponse(
			final RequestController pRemoveBuddyController) {
		/*
		 * Do not process late callbacks.
		 */
		if (owner.scoreloop.cancelled == false) {
			// The cast holds because RemoveBuddyTask installs this observer on a UserController.
			final User lUser = ((UserController) pRemoveBuddyController).getUser();

			if (owner.scoreloop.stateListener != null) {
				owner.scoreloop.stateListener.onComplete();
			}

			if (this.pUserActionCallback != null) {
				this.pUserActionCallback.onAccept(lUser);
			}

			/* Pop the wait indicator */
			owner.scoreloop.waitingPopup.hide();
		}
	}

	@Override
	public final void requestControllerDidFail(final RequestController pRemoveBuddyController,
			final Exception pEx) {
		/*
		 * Do not process late callbacks.
		 */
		if (owner.scoreloop.cancelled == false) {
			/* Error code 41 goes to the callback instead of the generic error handling. */
			if ((pEx instanceof RequestControllerException)
					&& (((RequestControllerException) pEx).getErrorCode() == 41)) {
				final User lUser = ((UserController) pRemoveBuddyController).getUser();
				if (this.pUserActionCallback != null) {
					this.pUserActionCallback.onReject(lUser);
				}

				/* Pop the wait indicator */
				owner.scoreloop.waitingPopup.hide();
			} else {
				// Unlike the code 41 path, this path does not hide the wait popup itself.
				ScoreloopController.reportRequestError(owner.scoreloop, owner.scoreloop.pendingAction, pEx);
			}
		}
	}
}
