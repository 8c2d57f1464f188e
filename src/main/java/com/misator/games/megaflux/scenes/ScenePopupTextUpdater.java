/*
 * Runnable that shows a message in the highscore scene's spare label, reaching the scene through a
 * HighscoreSearchCallback owner. Unless a refresh is pending, it wraps the message in the white 24
 * shadowed font, reuses or replaces spareLabel, and centers it horizontally in the camera.
 * Vertically, it is centered using the ad() values of topDivider and layer 3. The close, scoreloop
 * and shop buttons are re-enabled in either case.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.catalog.FontId;

import org.andengine.c.c_2;
import org.andengine.d.b_2;

final class ScenePopupTextUpdater implements Runnable {

	private final String message;
	/** {@hide} */
	final HighscoreSearchCallback owner;
	
	/** {@hide} */
	ScenePopupTextUpdater(HighscoreSearchCallback owner, final String message) {
		super();
		
		this.owner = owner;
		this.message = message;
	}
	
	@Override
	public final void run() {
		if (!owner.scene.refreshPending) {
			final FontDescriptor mediumWhiteSH = FontId.UI_WHITE_24_SH.getFontType();
			// The wrap width is 21/25 of offsetX; for an offsetX of 400 that gives 336.
			final String wrappedText = 
					EngineUtils.wrapText(message, mediumWhiteSH, 
							AndEngineConfig.offsetX * 21 / 25);
			// Reuse the existing label when it can hold the new text
			if (owner.scene.spareLabel != null && owner.scene.spareLabel.f() >= wrappedText.length()) {
				owner.scene.spareLabel.a(wrappedText);
			} else {
				// A label that is too small is detached before its replacement is created and
				// attached, so the old label does not stay in the scene next to the new one.
				if (owner.scene.spareLabel != null) {
					EntityDetacher.detach(owner.scene.spareLabel);
				}
				owner.scene.spareLabel = new ShadowedText(0, 0, mediumWhiteSH, 
						wrappedText, new org.andengine.c.g.c(b_2.CENTER), 
						owner.scene.getVertexBufferObjectManager());
				owner.scene.a((c_2) owner.scene.spareLabel);
			}
			owner.scene.spareLabel.g(true);
			EngineUtils.centerXInCamera(owner.scene.spareLabel);
			EngineUtils.centerY(
					owner.scene.spareLabel, 
					owner.scene.topDivider.ad(), owner.scene.getLayer(3).ad());
		}
		owner.scene.closeButton.setDisabled(false);
		owner.scene.scoreloopButton.setDisabled(false);
		owner.scene.shopButton.setDisabled(false);
	}

}
