/*
 * Shows the successful outcome of a level submission and is posted to the UI thread by
 * SubmitLevelCallback.onSuccess. It hides the waiting popup and attaches a green, word-wrapped,
 * centred confirmation text to the popup frame. The text is lined up on middleCenter horizontally
 * and placed vertically from values read off the submit button. It then logs a Level_Submission
 * event with status OK.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.LevelSyncer;

import java.util.HashMap;
import java.util.Map;

import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

final class SubmitSuccessRunnable implements Runnable {
	final SubmitLevelCallback callback;
	private final GenericWaitingPopup waitingPopup;

	SubmitSuccessRunnable(SubmitLevelCallback callback,
			GenericWaitingPopup popup) {
		this.callback = callback;
		this.waitingPopup = popup;
	}

	@Override
	public final void run() {
		// Hidden before the text is built, so the waiting popup does not cover the confirmation.
		this.waitingPopup.hide();
		ShadowedText infoText = new ShadowedText(0.0F, 0.0F,
				FontId.UI_GREEN_24.getFontType(), this.callback.task.scene
						.getActivity()
						.getString(R.string.community_submit_ok),
				new TextOptions(AutoWrap.WORDS,
						this.callback.task.scene.getWidth(),
						HorizontalAlign.CENTER),
				this.callback.task.scene.getVertexBufferObjectManager());

		callback.task.scene.attachToFrame(infoText);
		EngineUtils.centerOnX(infoText,
				this.callback.task.scene.middleCenter);
		EngineUtils.centerY(infoText,
				callback.task.scene.submitButton
						.ad(),
				callback.task.scene.submitButton
						.ad()
						+ callback.task.scene.submitButton
								.v());

		callback.task.scene.submitButton.ap();
		// The event records difficulty from LevelSyncer.computeDifficulty and grid size from the
		// level metadata, giving the same fields as the error and already-shared events.
		Map<String, String> params = new HashMap<>();
		params.put("Difficulty",
				LevelSyncer.computeDifficulty(
						callback.task.scene.playScene.level).toString());
		params.put("GridSize",
				callback.task.scene.playScene.level.metadata.size.toString());
		params.put("Status", "OK");
		FlurryAgent.logEvent("Level_Submission", params);
	}
}
