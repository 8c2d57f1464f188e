/*
 * Runs the database backup once the backup confirmation popup is confirmed. It decodes a fixed
 * encoded target with CodecUtils and hands it, together with the database and app names, to
 * DatabaseBackup.backup. A ChainedRuntimeException shows its own message, and any other Exception
 * shows a generic failure toast, so no Exception escapes onConfirm.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.entities.popups.PopupListener;
import com.misator.engine.managers.DatabaseBackup;
import com.misator.engine.market.ChainedRuntimeException;
import com.misator.engine.market.CodecUtils;

final class MainSceneBackupDbCallback implements PopupListener {

	/** {@hide} */
	final MainSceneBackupDbListener owner;
	
	/** {@hide} */
	MainSceneBackupDbCallback(MainSceneBackupDbListener owner) {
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
			DatabaseBackup.backup(owner.scene.getActivity(), decoded, 
					"megaflux_db11", "megaflux");
			// The success toast is reached only if decoding and backup both return without
			// throwing.
			owner.scene.getActivity().toastWithEntity("DB backup OK !", MessageType.INFO);
		} catch (final ChainedRuntimeException cre) {
			owner.scene.getActivity().toastWithEntity(cre.getMessage(), MessageType.ERROR);
		} catch (final Exception e) {
			owner.scene.getActivity().toastWithEntity("DB backup KO !", MessageType.ERROR);
		}
	}

}
