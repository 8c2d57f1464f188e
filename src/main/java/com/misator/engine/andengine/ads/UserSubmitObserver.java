package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerException;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.market.ChainedRuntimeException;

/**
 * Receives the result of a user submit request. Both callbacks do nothing once the owner's
 * cancelled flag is set. On success, it hides the waiting popup, notifies the owner's
 * stateListener and then the optional callback with the returned user. On failure, a
 * RequestControllerException is checked for known details. Each recognised case reports a
 * localized message, with a UserSubmitFailureTask as the task to run. All other failures pass the
 * owner's pendingAction instead.
 */
final class UserSubmitObserver implements RequestControllerObserver {

	final ScoreloopController owner;
	private final UserLoadCallback callback;

	UserSubmitObserver(final ScoreloopController owner, final UserLoadCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public final void requestControllerDidReceiveResponse(final RequestController controller) {
		
		if(!this.owner.cancelled) {
			// This cast assumes the request came from a UserController; any other controller would
			// throw ClassCastException.
			final UserController controller2 = (UserController) controller;

			final User user = controller2.getUser();
			this.owner.waitingPopup.hide();

			if (this.owner.stateListener != null) {
				this.owner.stateListener.onComplete();
			}
			if(this.callback != null) {
				this.callback.onSuccess(user);
			}
			
			if (MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.infoWithTag(ScoreloopController.logTag, "submitUser(...) user submitted");
			}
		}
	}

	@Override
	public final void requestControllerDidFail(final RequestController controller, final Exception exception) {
		
		if(!this.owner.cancelled) {
			if(exception instanceof RequestControllerException){
			
				final RequestControllerException e = (RequestControllerException)exception;
				// The details are tested in a fixed order below: email invalid, then name or
				// password invalid, then email taken, then name taken. The first match decides the
				// message, so a response with both 8 and 16 reports the invalid-email text.
				final boolean emailInvalid = e.hasDetail(8);
				final boolean nameInvalid = e.hasDetail(1);
				final boolean emailTaken = e.hasDetail(16);
				final boolean nameTaken = e.hasDetail(4);
				final boolean passwordInvalid = e.hasDetail(2);
				
				// One failure task serves all four validation branches, so the callback's
				// onFailure runs through reportRequestError rather than through a resubmission.
				final Runnable task = new UserSubmitFailureTask(this, this.callback);
				
				if (emailInvalid) {
					
					ScoreloopController.reportRequestError(owner, task, new ChainedRuntimeException(owner.scene.getActivity().getString(ScoreloopController.invalidEmailRes)));
				} else if (nameInvalid || passwordInvalid) {
					
					ScoreloopController.reportRequestError(owner, task, new ChainedRuntimeException(owner.scene.getActivity().getString(ScoreloopController.invalidNameRes)));
				} else if (emailTaken) {
					
					ScoreloopController.reportRequestError(owner, task, new ChainedRuntimeException(owner.scene.getActivity().getString(ScoreloopController.emailTakenRes)));
				} else if (nameTaken) {
					
					ScoreloopController.reportRequestError(owner, task, new ChainedRuntimeException(owner.scene.getActivity().getString(ScoreloopController.nameTakenRes)));
				} else {
					
					// Unrecognised details get pendingAction, which is the last stored request,
					// instead of the failure task.
					ScoreloopController.reportRequestError(owner, owner.pendingAction, exception);
				}
			} else {
				
				ScoreloopController.reportRequestError(owner, owner.pendingAction, exception);
			}
		}
	}
}
