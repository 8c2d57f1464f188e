/*
 * Acts as a Scheduler for HighscoreScene. When handed a deferred action, it shows a retry button
 * unless a refresh is pending, and it re-enables the close, scoreloop and shop buttons. The retry
 * button is created once and kept in the scene's spareButton field, with its click wired to a
 * HighscoreRetryClickListener that runs the Runnable.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.ads.Scheduler;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.catalog.GameSprite;

final class HighscoreRetryButtonHandler implements Scheduler {
	final HighscoreScene scene;

	HighscoreRetryButtonHandler(HighscoreScene paramHighscoreScene) {
		this.scene = paramHighscoreScene;
	}

	@Override
	public final void post(Runnable paramRunnable) {
		if (!this.scene.refreshPending) {
			// The button is built only while spareButton is null, so later posts reuse it and keep
			// the listener, and therefore the Runnable, from the first call.
			if (this.scene.spareButton == null) {
				this.scene.spareButton = new ButtonEntity(0.0F, 0.0F,
						GameSprite.BUTTON_RETRY.getTexture(),
						this.scene.getVertexBufferObjectManager(), (byte) 0);
				this.scene.spareButton
						.setClickCallback(new HighscoreRetryClickListener(this, paramRunnable));
				EngineUtils
						.centerY(this.scene.spareButton,
								this.scene.topDivider.ad(),
								this.scene.getLayer(3).ad());
				EngineUtils.centerXInCamera(this.scene.spareButton);
			}
			// attach the retry button only once
			if (this.scene.spareButton.aa() == null) {
				this.scene.dispatchLayerTouch(1, this.scene.spareButton);
				this.scene.a((org.andengine.c.d.d) this.scene.spareButton);
			}
		}
		// These three buttons are enabled on every call, even when refreshPending is set and no
		// retry button is shown.
		this.scene.closeButton.setDisabled(false);
		this.scene.scoreloopButton.setDisabled(false);
		this.scene.shopButton.setDisabled(false);
	}
}
