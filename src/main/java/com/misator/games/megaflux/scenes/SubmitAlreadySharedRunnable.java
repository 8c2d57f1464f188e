/*
 * Shows the already-shared outcome of a level submission and is posted to the UI thread by
 * SubmitLevelCallback.onFinished. It hides the waiting popup and attaches a white, word-wrapped,
 * centred notice to the popup frame. The notice is lined up on middleCenter horizontally and
 * placed vertically from values read off the submit button. It then logs a Level_Submission event
 * with status AlreadySubmitted. It matches SubmitSuccessRunnable except for the font, the text,
 * the status and one extra call on the notice before it is attached.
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

final class SubmitAlreadySharedRunnable implements Runnable {
	final SubmitLevelCallback callback;
	private final GenericWaitingPopup waitingPopup;

	SubmitAlreadySharedRunnable(SubmitLevelCallback callback,
			GenericWaitingPopup popup) {
		this.callback = callback;
		this.waitingPopup = popup;
	}

	@Override
	public final void run() {
		// The waiting popup shown by SubmitLevelRunnable is hidden first, so it does not stay over
		// the notice.
		this.waitingPopup.hide();
		ShadowedText infoText = new ShadowedText(0.0F, 0.0F,
				FontId.UI_WHITE_24.getFontType(), this.callback.task.scene
						.getActivity()
						.getString(R.string.level_alreadyShared),
				new TextOptions(AutoWrap.WORDS,
						this.callback.task.scene.getWidth(),
						HorizontalAlign.CENTER),
				this.callback.task.scene.getVertexBufferObjectManager());

		infoText.a(1.0F, 0.0F, 0.2F);
		this.callback.task.scene.attachToFrame(infoText);
		EngineUtils.centerOnX(infoText,
				this.callback.task.scene.middleCenter);
		EngineUtils.centerY(infoText,
				this.callback.task.scene.submitButton
						.ad(),
				this.callback.task.scene.submitButton
						.ad()
						+ this.callback.task.scene.submitButton
								.v());

		this.callback.task.scene.submitButton.ap();
		Map<String, String> params = new HashMap<>();
		params.put("Difficulty",
				LevelSyncer.computeDifficulty(
						this.callback.task.scene.playScene.level).toString());
		params.put("GridSize",
				this.callback.task.scene.playScene.level.metadata.size.toString());
		params.put("Status", "AlreadySubmitted");
		FlurryAgent.logEvent("Level_Submission", params);
	}
}
