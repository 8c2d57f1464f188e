/*
 * Builds a debug menu scene with a background on layer 0 and, on layer 1, a title plus rows of
 * buttons. Each button's click goes to a listener object that receives this scene, and some
 * listeners also get a world number, the user data or the button itself. Each row's y is computed
 * from a button placed earlier, so the buttons must be created in the order written. Pairs of
 * buttons and the six world buttons are then spread across 0..offsetX by
 * EngineUtils.spreadHorizontally. Two static helpers copy the editor level folder between internal
 * and external storage in either direction and report the result through a log line and a toast.
 * The gameState, settings and levelProgress fields are set by the DebugScene_ subclass.
 */
package com.misator.games.megaflux.scenes.debug;

import android.content.Context;
import android.content.pm.PackageManager;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.helpers.FileHelper;
import com.misator.engine.andengine.helpers.StorageType;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.games.megaflux.MegaFluxApplication;
import com.misator.games.megaflux.catalog.AndroidLevelHelper;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.SyncController;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.levels.data.UserData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class DebugScene extends BaseLayeredScene {

	/**
	 * Log tag used by the two static storage helpers; it is the simple class name, "DebugScene".
	 */
	static final String TAG = DebugScene.class.getSimpleName();

	// =========================================================
	// COMPILE LIST
	// =========================================================

	@Override
	public final List getManagedTextures() {
		// Declares only BG_MAIN, the texture that onPopulateScene passes to
		// TextureManager.getTextureRegion for the background.
		return Arrays.asList(GameSprite.BG_MAIN.getTexture());
	}

	/**
	 * Same pack list as SoloDebugScene, plus the DIFFICULTY pack.
	 */
	@Override
	public final List getManagedTexturePacks() {
		return Arrays.asList(
				TextPackResource.MISC.getResource(),
				TextPackResource.IAP.getResource(),
				TextPackResource.DIFFICULTY.getResource(),
				TextPackResource.ACHIEVS_ONE.getResource(),
				TextPackResource.ACHIEVS_TWO.getResource()
				);
	}

	/**
	 * The fonts listed include every FontId this scene uses: LTBLUE_28_SH for the title and
	 * WHITE_28_SH for the buttons and labels.
	 */
	@Override
	public final List getManagedTextureHandles() {
		return Arrays.asList(
				FontId.UI_WHITE_18_SH.getFontType(),
				FontId.UI_WHITE_20.getFontType(),
				FontId.UI_WHITE_24_SH.getFontType(),
				FontId.UI_WHITE_28_SH.getFontType(),
				FontId.UI_GOLD_32.getFontType(),
				FontId.UI_LTBLUE_28_SH.getFontType()
				);
	}

	/**
	 * Two sounds, the default button sound and the achievement sound; SoloDebugScene declares the
	 * same pair.
	 */
	@Override
	public final List getSafeSounds() {
		return Arrays.asList(
				AudioResource.SOUND_UI_BTN_DEFAULT.getResource(),
				AudioResource.SOUND_NEW_ACHIEVEMENT.getResource()
				);
	}

	// =========================================================
	// VARIABLES
	// =========================================================

	private CharGenerator resourceLoader;
	
	/**
	 * Set by DebugScene_ from SessionManager.getInstance; onPopulateScene reads the user data from
	 * it, so it must be non-null by then. settings and levelProgress are set the same way.
	 */
	protected SessionManager  gameState;
	protected SyncController 	settings;
	protected AndroidLevelHelper levelProgress;

	/**
	 * Protected because DebugScene_.getInstance_ is the factory that creates instances and fills
	 * the fields above.
	 */
	protected DebugScene(Context context) {
		super(context);
	}

	// =========================================================
	// LOADING / UNLOADING
	// =========================================================

	@Override
	public final void onPopulateScene() {

		// --- Background Layer ---
		final org.andengine.c.f.e background = new org.andengine.c.f.e(0,0, TextureManager.getTextureRegion(GameSprite.BG_MAIN.getTexture()), getVertexBufferObjectManager());
		// The background goes on layer 0, while every UI entity below is dispatched to layer 1,
		// which is created next.
		addLayer(0, background, -1);
		// Shifts the background by -(h_4 - offsetX) / 2 on x and by 0 on y; for example, h_4 =
		// 1200 and offsetX = 800 give -200.
		background.b(-(background.h_4-AndEngineConfig.offsetX)/2.0F, 0);
		
		// --- Main Layer ---

		// -- scene --
		createLayer(1, 1);
		
		// -- Main text --
		final ShadowedText title = new ShadowedText(0, 1*AndEngineConfig.offsetY/40, FontId.UI_LTBLUE_28_SH.getFontType(), "Hi Game Master !", getVertexBufferObjectManager());
		// The title's y is offsetY / 40, for example 12 when offsetY is 480; its x is left at 0 in
		// the constructor and handed to centerXInCamera.
		EngineUtils.centerXInCamera(title);
		// Every UI entity is dispatched with layer 1, the layer created by createLayer(1, 1)
		// above.
		dispatchLayerTouch(1, title);

		// -- "all level" button --
		final ButtonEntity panelAllLvl = new ButtonEntity(0, 80, GameSprite.BUTTON_MENU.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		panelAllLvl.setText("All levels", FontId.UI_WHITE_28_SH.getFontType(), true);
		// Each listener is given the scene itself; the world, debug-mode and ads listeners further
		// down also receive extra values.
		panelAllLvl.setClickCallback( new OpenSoloDebugListener(this) );
		a((org.andengine.c.d.d) panelAllLvl);
		dispatchLayerTouch(1, panelAllLvl);

		// -- "test scene" button --
		final ButtonEntity panelEnding = new ButtonEntity(0, 80, GameSprite.BUTTON_MENU.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		panelEnding.setText("Test scene", FontId.UI_WHITE_28_SH.getFontType(), true);
		panelEnding.setClickCallback( new OpenEndingListener(this) );

		// Called only once both buttons of the row exist, which is why each was built at x = 0: it
		// places panelAllLvl and panelEnding side by side across 0..offsetX.
		EngineUtils.spreadHorizontally(Arrays.asList(panelAllLvl, panelEnding), 0, AndEngineConfig.offsetX, false);
		a((org.andengine.c.d.d) panelEnding);
		dispatchLayerTouch(1, panelEnding);

		// -- "reset data" button --
		final ButtonEntity panelResetData = new ButtonEntity(0, panelAllLvl.ad() + 80, GameSprite.BUTTON_MENU.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		panelResetData.setText("Reset data", FontId.UI_WHITE_28_SH.getFontType(), true);
		panelResetData.setClickCallback( new ResetUserDataListener(this) );
		a((org.andengine.c.d.d) panelResetData);
		dispatchLayerTouch(1, panelResetData);

		// -- "reset tutos" button --
		final ButtonEntity panelResetTuto = new ButtonEntity(0, panelAllLvl.ad() + 80, GameSprite.BUTTON_MENU.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		// panelResetTuto takes the same y as panelResetData (panelAllLvl.ad() + 80), so the two
		// form one row before spreadHorizontally separates them horizontally.
		panelResetTuto.setText("Reset tutos", FontId.UI_WHITE_28_SH.getFontType(), true);
		panelResetTuto.setClickCallback( new ResetTutorialsListener(this) );

		EngineUtils.spreadHorizontally(Arrays.asList(panelResetData, panelResetTuto), 0, AndEngineConfig.offsetX, false);		
		a((org.andengine.c.d.d) panelResetTuto);
		dispatchLayerTouch(1, panelResetTuto);

		// -- "unlock rewards" button --
		final ButtonEntity panelUnlockRwrds = new ButtonEntity(0, panelResetTuto.ad() + 80, GameSprite.BUTTON_MENU.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		// Uses the two-argument setText and then adds the shadow through getText().createShadow(),
		// unlike the other buttons, which use the three-argument form.
		panelUnlockRwrds.setText("Unlock all rewards", FontId.UI_WHITE_28_SH.getFontType());
		panelUnlockRwrds.getText().createShadow();
		panelUnlockRwrds.setClickCallback(new UnlockRewardsListener(this));
		EngineUtils.centerXInCamera(panelUnlockRwrds);
		a((org.andengine.c.d.d) panelUnlockRwrds);
		dispatchLayerTouch(1, panelUnlockRwrds);

		// -- "world level" texts --
		final ShadowedText panelTextWorldUnlock = new ShadowedText( 0,  panelUnlockRwrds.ad()+80+25, FontId.UI_WHITE_28_SH.getFontType(), "Unlock world levels: ", getVertexBufferObjectManager());
		// The label's y adds 25 to the usual +80 step below panelUnlockRwrds.
		EngineUtils.centerXInCamera(panelTextWorldUnlock);
		dispatchLayerTouch(1, panelTextWorldUnlock);

		List<ButtonEntity> panels = new ArrayList<ButtonEntity>();
		// Six world buttons, labelled W1 to W6.
		for(int i=1; i<=6; i++) {
			// last is i*10 - 2 for worlds 1 to 5 (8, 18, 28, 38, 48) and 55 for world 6; 55 is
			// also the highest level number SoloDebugScene lists. The value goes to
			// UnlockWorldListener together with the world number.
			int last = (i<=5)? ((i*10)-2) : 55;

			// -- unlock world "n" button --
			final ButtonEntity panelLevelWorldUnlock = new ButtonEntity(0, panelTextWorldUnlock.ad() + panelTextWorldUnlock.i, GameSprite.BUTTON_POPUP_SMALL.getTexture(), getVertexBufferObjectManager(), (byte) 0);
			panelLevelWorldUnlock.setText("W"+ i, FontId.UI_WHITE_28_SH.getFontType(), true);
			panelLevelWorldUnlock.setClickCallback(new UnlockWorldListener(this, i, last));

			a((org.andengine.c.d.d) panelLevelWorldUnlock);
			dispatchLayerTouch(1, panelLevelWorldUnlock);

			// Collected so the whole row can be laid out in one call, and so the next button can
			// take its y from panels.get(0).
			panels.add(panelLevelWorldUnlock);
		}
		EngineUtils.spreadHorizontally(panels, 0, AndEngineConfig.offsetX, false);
		
		// -- Start debug game mode --
		final UserData data = gameState.getUserData();
		// Positioned from the world buttons, so this row follows the world button row.
		final ButtonEntity panelStartDebug = new ButtonEntity(0, panels.get(0).ad()+80, GameSprite.BUTTON_MENU.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		panelStartDebug.setTextInternal("Start debug mode", 22, FontId.UI_WHITE_28_SH.getFontType(), true);
		// The button is passed along with the user data, so the listener holds a reference to it
		// after a click.
		panelStartDebug.setClickCallback(new StartDebugModeListener(this, data, panelStartDebug));

		EngineUtils.centerXInCamera(panelStartDebug);
		a((org.andengine.c.d.d) panelStartDebug);
		dispatchLayerTouch(1, panelStartDebug);

		// -- "unlock achiev" button --
		final ButtonEntity panelUnlockAchiev = new ButtonEntity(0, panelStartDebug.ad() + 80, GameSprite.BUTTON_MENU.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		panelUnlockAchiev.setText("Unlock all achievements", FontId.UI_WHITE_28_SH.getFontType(), true);
		panelUnlockAchiev.setClickCallback(new UnlockAchievementsListener(this));
		EngineUtils.centerXInCamera(panelUnlockAchiev);
		a((org.andengine.c.d.d) panelUnlockAchiev);
		dispatchLayerTouch(1, panelUnlockAchiev);
		
		// -- "toggle show ad" button --
		final ButtonEntity panelShowAds = new ButtonEntity(0, panelUnlockAchiev.ad()+80, GameSprite.BUTTON_MENU.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		// The label reflects the ad flag at build time: when getShouldDisplayAd() is true the
		// button offers "Hide ads", otherwise "Show ads".
		panelShowAds.setTextInternal(AdManager.getInstance().getShouldDisplayAd()? "Hide ads" : "Show ads", 22, FontId.UI_WHITE_28_SH.getFontType(), true);
		// The button is passed so the listener can reach it; onPopulateScene itself sets the label
		// only this once.
		panelShowAds.setClickCallback(new ToggleAdsListener(this, panelShowAds));

		a((org.andengine.c.d.d) panelShowAds);
		dispatchLayerTouch(1, panelShowAds);

		// -- "change hint counter" button --
		final ButtonEntity panelChangeHint = new ButtonEntity(0, panelShowAds.ad(), GameSprite.BUTTON_MENU.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		// Its y is panelShowAds.ad() with no +80, and it is paired with panelShowAds in the
		// spreadHorizontally call below.
		panelChangeHint.setText("Change Nb hints", FontId.UI_WHITE_28_SH.getFontType(), true);
		panelChangeHint.setClickCallback(new HintsPopupListener(this));
		a((org.andengine.c.d.d) panelChangeHint);
		dispatchLayerTouch(1, panelChangeHint);

		EngineUtils.spreadHorizontally(Arrays.asList(panelShowAds, panelChangeHint), 0, AndEngineConfig.offsetX, false);
		
		// -- "backup levels" button --
		final ButtonEntity panelBackupLvl = new ButtonEntity(0, panelShowAds.ad() + 80, GameSprite.BUTTON_MENU.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		panelBackupLvl.setText("Backup editor lvls", FontId.UI_WHITE_28_SH.getFontType(), true);
		panelBackupLvl.setClickCallback(new BackupLevelsListener(this));
		a((org.andengine.c.d.d) panelBackupLvl);
		dispatchLayerTouch(1, panelBackupLvl);

		// -- "restore" button --
		final ButtonEntity panelRestoreLvl = new ButtonEntity(0, panelBackupLvl.ad(), GameSprite.BUTTON_MENU.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		// Same pattern as the row above: y comes from panelBackupLvl.ad(), and the button is
		// paired with it in the spreadHorizontally call that ends the method.
		panelRestoreLvl.setText("Restore", FontId.UI_WHITE_28_SH.getFontType(), true);
		panelRestoreLvl.setClickCallback(new RestoreLevelsListener(this));
		a((org.andengine.c.d.d) panelRestoreLvl);
		dispatchLayerTouch(1, panelRestoreLvl);

		EngineUtils.spreadHorizontally(Arrays.asList(panelBackupLvl, panelRestoreLvl), 0, AndEngineConfig.offsetX, false);		

	}

	@Override public final void onSceneCreated() {

		// Opening the debug menu starts the boss music and hides the ad view; SoloDebugScene does
		// the same with the default music.
		SoundManagerHelper.playMusic(activity, AudioResource.MUSIC_PLAY_BOSS.getResource());

		// hide admob bottom view
		AdManager.getInstance().setAdVisible(activity, false);
	}

	@Override public final void onUnloadScene() {
		if(resourceLoader != null) resourceLoader.destroy();
	}	

	// Copies the editor level files from the internal storage to the external MegaFlux folder
	static void backupEditorLevelsFromInternalToExternal(DebugScene scene) {
		// Any exception from the folder lookup or a copy lands in the catch below; files copied
		// before the failure remain copied.
		try {
			// The WRITE_EXTERNAL_STORAGE permission is checked first; without it nothing is read
			// or copied, and only an error log and a toast are produced.
			if (scene.activity.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
				MisaTorLogger.error(TAG, "backupEditorLevelsFromInternalToExternal() KO: no WRITE_EXTERNAL_STORAGE permission in AndroidManifest.xml");
				scene.activity.toastWithEntity("WRITE_EXTERNAL_STORAGE needed", MessageType.ERROR);
			} else {
				// getParentFile drops the slot- part, giving the folder that holds the editor slot
				// files; the internal and external paths differ by the /MegaFlux prefix and the
				// StorageType.
				File internalDir = FileHelper.getWritableFile(MegaFluxApplication.getInstance(), "levels/editor/slot-", StorageType.INTERNAL).getParentFile();
				File externalDir = FileHelper.getWritableFile(MegaFluxApplication.getInstance(), "/MegaFlux/levels/editor/slot-", StorageType.EXTERNAL).getParentFile();
				// Only the source folder's existence is checked; the external target is passed
				// straight to copyFileToDirectory.
				if (internalDir.exists()) {
					int count = 0;
					// Each entry of the folder is copied and counted, so an existing but empty
					// folder yields "0 files backed up". File.listFiles returns null when the
					// folder cannot be listed, and that case ends in the catch.
					for (File file : internalDir.listFiles()) {
						// FileUtils.copyFileToDirectory keeps the file name and replaces any file
						// with the same name in the target folder.
						FileUtils.copyFileToDirectory(file, externalDir);
						count++;
					}
					MisaTorLogger.debug(TAG, "backupEditorLevelsFromInternalToExternal() OK: " + count + " files copied");
					scene.activity.toastWithEntity(count + " files backed up", MessageType.INFO);
					// Returning here skips the "doesn't exist" messages that follow.
					return;
				}
				scene.activity.toastWithEntity("Internal folder '" + internalDir.getAbsolutePath() + "' doesn't exist -> nothing to backup", MessageType.INFO);
				MisaTorLogger.debug(TAG, "backupEditorLevelsFromInternalToExternal() KO: Internal folder '" + internalDir.getAbsolutePath() + "' doesn't exist -> nothing to backup");
			}
		} catch (Exception e) {
			// Any failure is reported to the user with an error toast, and the exception goes to
			// the log.
			MisaTorLogger.debug(TAG, "backupEditorLevelsFromInternalToExternal() KO: " + e, e);
			scene.activity.toastWithEntity("Backup Editor Levels KO!", MessageType.ERROR);
		}
	}

	// Copies the editor level files from the external MegaFlux folder back to the internal storage
	static void restoreEditorLevelsFromExternalToInternal(DebugScene scene) {
		// Mirrors the backup with the same permission check and the same folders, but with source
		// and target swapped, so external files replace internal files of the same name.
		try {
			if (scene.activity.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
				MisaTorLogger.error(TAG, "restoreEditorLevelsFromExternalToInternal() KO: no WRITE_EXTERNAL_STORAGE permission in AndroidManifest.xml");
				scene.activity.toastWithEntity("WRITE_EXTERNAL_STORAGE needed", MessageType.ERROR);
			} else {
				File internalDir = FileHelper.getWritableFile(MegaFluxApplication.getInstance(), "levels/editor/slot-", StorageType.INTERNAL).getParentFile();
				File externalDir = FileHelper.getWritableFile(MegaFluxApplication.getInstance(), "/MegaFlux/levels/editor/slot-", StorageType.EXTERNAL).getParentFile();
				// Here the external folder must exist; an empty one reports "0 files restored".
				if (externalDir.exists()) {
					int count = 0;
					for (File file : externalDir.listFiles()) {
						FileUtils.copyFileToDirectory(file, internalDir);
						count++;
					}
					MisaTorLogger.debug(TAG, "restoreEditorLevelsFromExternalToInternal() OK: " + count + " files copied");
					scene.activity.toastWithEntity(count + " files restored", MessageType.INFO);
					// Returning here skips the "doesn't exist" messages that follow.
					return;
				}
				scene.activity.toastWithEntity("Folder '" + externalDir.getAbsolutePath() + "' doesn't exist -> nothing to restore", MessageType.INFO);
				MisaTorLogger.debug(TAG, "restoreEditorLevelsFromExternalToInternal() KO: External folder '" + externalDir.getAbsolutePath() + "' doesn't exist -> nothing to restore");
			}
		} catch (Exception e) {
			MisaTorLogger.debug(TAG, "restoreEditorLevelsFromExternalToInternal() KO: " + e, e);
			scene.activity.toastWithEntity("Restore Editor Levels KO!", MessageType.ERROR);
		}
	}
}
