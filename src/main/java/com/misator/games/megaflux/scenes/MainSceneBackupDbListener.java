/*
 * Click callback that asks for confirmation before a database backup. It opens a
 * GenericConfirmationPopup on the main scene, placed at eleven twelfths of offsetX and two fifths
 * of offsetY, and leaves the backup itself to MainSceneBackupDbCallback on confirm.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;

final class MainSceneBackupDbListener implements ClickCallback {
	
	/** {@hide} */
	final MainScene scene;
	
	/** {@hide} */
	MainSceneBackupDbListener(MainScene scene) {
		super();
		
		this.scene = scene;
	}

	@Override
	public final void onClick(ButtonEntity pButtonEntity) {
		final GenericConfirmationPopup conf = 
				new GenericConfirmationPopup(scene, 
						AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 2 / 5, 
						"Backup DB ?", "Are you sure you want to backup the DB ?");
		conf.setCallback(new MainSceneBackupDbCallback(this));
		conf.show();
	}

}
