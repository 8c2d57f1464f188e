/*
 * Restores the database when the restore confirmation popup is confirmed, then brings in-memory
 * state in line with it. After DatabaseBackup.restore, it clears the player data cache, reloads
 * the user data, re-initializes the game settings and applies the restored music and sound flags.
 * Any failure ends in an error toast, which shows either a ChainedRuntimeException's own message
 * or a generic text.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.entities.popups.PopupListener;
import com.misator.engine.managers.DatabaseBackup;
import com.misator.engine.market.ChainedRuntimeException;
import com.misator.engine.market.CodecUtils;
import com.misator.games.megaflux.levels.data.UserData;

final class MainSceneRestoreDbCallback implements PopupListener {

	/** {@hide} */
	final MainSceneRestoreDbListener owner;
	
	/** {@hide} */
	MainSceneRestoreDbCallback(MainSceneRestoreDbListener owner) {
		super();
		
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		// Nothing
	}

	@Override
	public final void onConfirm() {
		try {
			final String decoded = CodecUtils.decode(
					"aHR0cDovL3NvZnJlc2hnYW1lcy5jb20vYmFja3VwYWdlbnQvYmFja3VwYWdlbnQucGhw");
			DatabaseBackup.restore(owner.scene.getActivity(), decoded, 
					"megaflux_db11", "megaflux");
			// The cache is cleared before getUserData so that the music and sound flags are not
			// taken from data cached before the restore.
			owner.scene.playerData.clearCache();
			final UserData userCache = owner.scene.playerData.getUserData();
			owner.scene.gameSettings.init();
			SoundManagerHelper.setMusicEnabled(owner.scene.getActivity(), userCache.musicEnabled);
			SoundManagerHelper.setSoundEnabled(userCache.soundEnabled);
			owner.scene.getActivity().toastWithEntity("DB restore OK !", MessageType.INFO);
		} catch (final ChainedRuntimeException cre) {
			owner.scene.getActivity().toastWithEntity(cre.getMessage(), MessageType.ERROR);
		} catch (final Exception e) {
			owner.scene.getActivity().toastWithEntity("DB restore KO !", MessageType.ERROR);
		}
	}

}
