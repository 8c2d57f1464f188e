/*
 * Handles the reply to an add-buddy request on the shared ScoreloopController, and ignores both
 * outcomes while its cancelled flag is set. On success it notifies the state listener, then the
 * optional UserCallback, then hides the wait popup. A RequestControllerException with error code
 * 40 goes to onUserFailure and hides the popup. Any other failure goes to reportRequestError with
 * the pending action.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerException;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;

final class AddBuddyObserver implements RequestControllerObserver {

	private final UserCallback pUserCallback;

	AddBuddyObserver(AddBuddyTask scoreloop, UserCallback pUserCallback) {
		owner = scoreloop;
		this.pUserCallback = pUserCallback;
	}

	@Override
	public final void requestControllerDidReceiveResponse(
			final RequestController pAddBuddyController) {
		/*
		 * Do not process late callbacks.
		 */
		if (owner.scoreloop.cancelled == false) {
			// The cast holds because AddBuddyTask installs this observer on a UserController.
			final User lUser = ((UserController) pAddBuddyController).getUser();

			if (owner.scoreloop.stateListener != null) {
				owner.scoreloop.stateListener.onComplete();
			}

			if (this.pUserCallback != null) {
				this.pUserCallback.onUserSuccess(lUser);
			}

			/* Pop the wait indicator */
			owner.scoreloop.waitingPopup.hide();

		}
	}

	final AddBuddyTask owner;

	@Override
	public final void requestControllerDidFail(final RequestController pAddBuddyController,
			final Exception pEx) {
		/*
		 * Do not process late callbacks.
		 */
		if (owner.scoreloop.cancelled == false) {
			/* Error code 40 goes to the callback instead of the generic error handling. */
			if ((pEx instanceof RequestControllerException)
					&& (((RequestControllerException) pEx).getErrorCode() == 40)) {
				final User lUser = ((UserController) pAddBuddyController).getUser();

				if (this.pUserCallback != null) {
					this.pUserCallback.onUserFailure(lUser);
				}

				/* Pop the wait indicator */
				owner.scoreloop.waitingPopup.hide();
			} else {
				// Unlike the code 40 path, this path does not hide the wait popup itself.
				ScoreloopController.reportRequestError(owner.scoreloop, owner.scoreloop.pendingAction, pEx);
			}
		}
	}
}
