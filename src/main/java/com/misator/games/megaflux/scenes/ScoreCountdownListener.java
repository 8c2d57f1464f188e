/*
 * Follows the score counter on the level-end popup. Each value change passes a StarAwardRunnable
 * holding the old and new values to the activity's d method. When counting finishes and the play
 * scene is shown, the countdown sound is swapped for the final-score sound.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.entities.CounterListener;
import com.misator.games.megaflux.catalog.AudioResource;

final class ScoreCountdownListener implements CounterListener {
	final LevelEndPopup scene;

	ScoreCountdownListener(LevelEndPopup popup) {
		this.scene = popup;
	}

	@Override
	public final void onValueChanged(
			int oldValue, int newValue) {
		scene.playScene.getActivity().d(
				new StarAwardRunnable(this, oldValue, newValue));
	}

	@Override
	public final void onFinished() {
		if (scene.playScene.isShown()) {
			LevelEndPopup.beginScoreCountdown(scene);
			SoundManagerHelper.stopSound(AudioResource.SOUND_SCORE_COUNTDOWN
					.getResource());
			SoundManagerHelper.playSound(AudioResource.SOUND_SCORE_FINAL
					.getResource());
			LevelEndPopup.endScoreCountdown(scene);
		}
	}
}
