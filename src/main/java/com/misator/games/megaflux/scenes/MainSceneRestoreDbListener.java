/*
 * Click callback that asks for confirmation before a database restore. It opens a
 * GenericConfirmationPopup on the main scene, placed at eleven twelfths of offsetX and three
 * tenths of offsetY, and leaves the restore itself to MainSceneRestoreDbCallback on confirm.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;

final class MainSceneRestoreDbListener implements ClickCallback {
	
	/** {@hide} */
	final MainScene scene;
	
	/** {@hide} */
	MainSceneRestoreDbListener(MainScene scene) {
		super();
		
		this.scene = scene;
	}

	@Override
	public final void onClick(ButtonEntity pButtonEntity) {
		final GenericConfirmationPopup conf = 
				new GenericConfirmationPopup(scene, 
						AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 3 / 10, 
						"Restore DB ?", "Are you sure you want to restore the DB ?");
		conf.setCallback(new MainSceneRestoreDbCallback(this));
		conf.show();
	}

}
