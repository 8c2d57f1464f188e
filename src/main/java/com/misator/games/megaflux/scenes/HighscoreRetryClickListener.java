package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

/**
 * Undoes what HighscoreRetryButtonHandler.post set up, then runs the deferred Runnable.
 */
final class HighscoreRetryClickListener implements ClickCallback {
	final HighscoreRetryButtonHandler owner;
	private final Runnable callback;

	HighscoreRetryClickListener(HighscoreRetryButtonHandler paramHighscoreRetryButtonHandler,
			Runnable paramRunnable) {
		this.owner = paramHighscoreRetryButtonHandler;
		this.callback = paramRunnable;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.owner.scene.b((org.andengine.c.d.d) paramButtonEntity);
		paramButtonEntity.ap();
		// Disables again the three buttons that post enabled, until the list loads.
		this.owner.scene.closeButton.setDisabled(true);
		this.owner.scene.scoreloopButton.setDisabled(true);
		this.owner.scene.shopButton.setDisabled(true);
		// The deferred action runs last, after the buttons are disabled again.
		this.callback.run();
	}
}
