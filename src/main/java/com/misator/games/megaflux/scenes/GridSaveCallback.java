/*
 * Saves the edited level to a slot in two phases. onBackground shows the waiting popup, restores
 * the level's entities from the grid, and turns grid refreshing off before calling b on the scene
 * with the grid entity. It then writes the level and its metadata. onComplete turns refreshing
 * back on, calls a with the grid entity and hides the popup in every case. The achievements and
 * the clearing of the dirty flag depend on the save having succeeded.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.engine.market.BackgroundCallback;
import com.misator.engine.market.ChainedRuntimeException;
import com.misator.games.megaflux.catalog.Achievement;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.engine.andengine.ads.SoundManagerHelper;

import org.apache.commons.lang3.StringUtils;

final class GridSaveCallback implements BackgroundCallback {
	
		private final GenericWaitingPopup popup;
		
		private final int index;
		
		/**
		 * Set only after both writes succeed. It is volatile so that a value written in
		 * onBackground is seen by onComplete even if the two run on different threads.
		 */
		private volatile boolean saved;
		
		final EditorScene scene;
		
		GridSaveCallback(EditorScene scene, GenericWaitingPopup popup, int index) {
			this.scene = scene;
			this.popup = popup;
			this.index = index;
			
			
		}
		
		@Override
		public void onBackground() {
			
			popup.show();
			
			scene.levelManager.restoreEntities(scene.currentLevel, scene.gridEntity);
			
			// desactivation du controller de grille
			scene.gridController.setNeedsRefresh(false);
			scene.b((org.andengine.c.d.d) scene.gridEntity);
			
			scene.updateValidState();
			
			// ecriture disque...
			try {
				// The level is written first and the metadata second. If the level write throws,
				// no metadata is written. If only the metadata write throws, the level is already
				// on disk but saved stays false, so the scene stays dirty and no achievement is
				// unlocked.
				scene.levelManager.saveLevel(scene.currentLevel, scene.levelSource, index);
				scene.levelManager.saveLevelMetadata(scene.currentLevel.metadata, scene.levelSource, index);
				saved = true;
				
				SoundManagerHelper.playSound(AudioResource.SOUND_EDITOR_SAVE_OK.getResource());
			} catch (ChainedRuntimeException cre) {
				// A ChainedRuntimeException shows its own message to the user. Any other exception
				// gets a fixed toast text, and its stack trace goes to the log.
				MisaTorLogger.error(EditorScene.logTag, "saveGridInBackground(LOG_TAG, " + index + ") KO: " + cre);
				
				scene.getActivity().toastWithEntity(cre.getMessage(), MessageType.ERROR);
			} catch (Exception e) {
				MisaTorLogger.logError(EditorScene.logTag, "saveGridInBackground(LOG_TAG, " + index + ") KO: " + e, e);
				
				scene.getActivity().toast("Error during the save !");
			}
		}
		
		/**
		 * The grid is unlocked whatever the save outcome; the dirty flag is cleared and achievements
		 * unlocked only when the save succeeded.
		 */
		@Override
		public final void onComplete() {
			
			// isBlank treats null, empty and whitespace-only names alike, so only a saved level
			// with a real name earns the naming achievement.
			if (saved && !StringUtils.isBlank(scene.currentLevel.metadata.name)) {
				scene.achievements.unlockAchievement(scene.getActivity(), Achievement.ACHIEV_CREATENAME.getUnlockState());
			}

			if (saved && scene.currentLevel.metadata.validated) {
				scene.achievements.unlockAchievement(scene.getActivity(), Achievement.ACHIEV_CREATEVALID.getUnlockState());
			}
			
			// fin de la sauvegarde OK
			// on reactive la grille pour que l'on puisse poursuivre la saisie
			scene.gridController.setNeedsRefresh(true);
			scene.a((org.andengine.c.d.d) scene.gridEntity);
			// The scene stays dirty after a failed save, so the unsaved state is kept.
			if (saved) {
				scene.setDirty(false);
			}
			
			popup.hide();
		}
		
	}
