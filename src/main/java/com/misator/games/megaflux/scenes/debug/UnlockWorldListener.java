package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;

/**
 * Clicking on this opens a popup to unlock the levels of a world.
 */
final class UnlockWorldListener implements ClickCallback {

	final DebugScene scene;
	
	/** World number. */
	private final int worldNumber;
	/** World index. */
	private final int worldIndex;
	
	/**
	 * Constructor.
	 * @param scene Parent scene.
	 * @param worldNumber Parent world number.
	 * @param worldIndex Parent worldIndex.
	 */
	UnlockWorldListener(final DebugScene scene, final int worldNumber, final int worldIndex) {
		// worldNumber is used only in the popup text, and worldIndex only for the unlock. The
		// caller must keep the two consistent.
		this.scene = scene;
		this.worldNumber = worldNumber;
		this.worldIndex = worldIndex;
	}
	
	@Override
	public final void onClick(final ButtonEntity button) {
		
		// Create popup
		GenericConfirmationPopup popup = new GenericConfirmationPopup(this.scene,
				AndEngineConfig.offsetX * 11/12, AndEngineConfig.offsetY * 2/5,
				"Unlock world " + this.worldNumber,
				"Do you want to unlock all levels to world " + this.worldNumber + " with 3 stars ?");
		// The index, not the displayed number, is passed on to the unlock call.
		popup.setCallback(new UnlockWorldConfirmListener(this, this.worldIndex));
		popup.show();
	}
}
