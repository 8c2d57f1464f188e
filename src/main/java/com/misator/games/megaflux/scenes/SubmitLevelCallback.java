/*
 * Receives the outcome of the community level submission started by SubmitLevelRunnable. Success
 * posts SubmitSuccessRunnable to the UI thread and reports progress on the grid-submitted
 * achievement through syncController. onFinished posts SubmitAlreadySharedRunnable. Error hides
 * the waiting popup, logs the exception, toasts an error and logs a Level_Submission event with
 * status Error. Each path closes the same waiting popup, either here or in the runnable it posts.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.Achievement;
import com.misator.games.megaflux.catalog.LevelSyncer;
import com.misator.games.megaflux.catalog.ResultCallback;

import java.util.HashMap;
import java.util.Map;

final class SubmitLevelCallback implements ResultCallback {
	final SubmitLevelRunnable task;
	private final GenericWaitingPopup waitingPopup;

	SubmitLevelCallback(SubmitLevelRunnable task,
			GenericWaitingPopup popup) {
		this.task = task;
		this.waitingPopup = popup;
	}

	@Override
	public final void onSuccess() {
		this.task.scene.getActivity().runOnUiThread(
				new SubmitSuccessRunnable(this, this.waitingPopup));

		// The achievement update is issued straight after posting, so it does not wait for the
		// success notice to be drawn.
		this.task.scene.playScene.syncController.updateAndUnlockOne(this.task.scene
				.getActivity(), 1, Achievement.ACHIEV_GRIDSUBMITTED
				.getUnlockState());
	}

	@Override
	public final void onError(Exception e) {
		// Unlike the other two paths, the hide runs on the calling thread here, without going
		// through runOnUiThread.
		this.waitingPopup.hide();

		String errorMsg = "submitLevelAsync() KO: " + e;
		MisaTorLogger.logError(PlayScene.TAG, errorMsg, e);
		this.task.scene.getActivity().toastWithEntity(
				this.task.scene.getActivity().getString(
						R.string.community_submit_error), MessageType.ERROR);
		Map<String, String> params = new HashMap<>();
		params.put("Difficulty",
				LevelSyncer.computeDifficulty(
						this.task.scene.playScene.level).toString());
		params.put("GridSize",
				this.task.scene.playScene.level.metadata.size.toString());
		params.put("Status", "Error");
		FlurryAgent.logEvent("Level_Submission", params);
	}

	@Override
	public final void onFinished() {
		this.task.scene.getActivity().runOnUiThread(
				new SubmitAlreadySharedRunnable(this, this.waitingPopup));
	}
}
