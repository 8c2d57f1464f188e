package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.catalog.FontId;

/**
 * Toggles ads display.
 */
final class ToggleAdsListener implements ClickCallback {

	final DebugScene scene;
	
	/** Toggle ads label. */
	private final ButtonEntity adsLabel;
	
	/**
	 * Constructor.
	 * @param scene Parent scene.
	 * @param adsLabel Toggle button instance.
	 */
	ToggleAdsListener(final DebugScene scene, final ButtonEntity adsLabel) {
		this.scene = scene;
		this.adsLabel = adsLabel;
	}
	
	@Override
	public final void onClick(final ButtonEntity button) {
		
		// Toggle ads display
		AdManager.getInstance().setShouldDisplayAd(!AdManager.getInstance().getShouldDisplayAd());
		// "Hide ads" appears while ads are set to display, "Show ads" otherwise. A new text
		// changes the width, hence the recentring.
		this.adsLabel.setText(AdManager.getInstance().getShouldDisplayAd() ? "Hide ads" : "Show ads",
				FontId.UI_WHITE_28_SH.getFontType(), true);
		
		// Label must be centered again
		EngineUtils.centerXInCamera(this.adsLabel);
	}
}
