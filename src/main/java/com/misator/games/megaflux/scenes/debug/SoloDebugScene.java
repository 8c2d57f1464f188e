/*
 * Builds a level-select debug scene with a background on layer 0 and, on layer 1, a title plus one
 * button for each level number from 1 to 55. A button is disabled when AndroidLevelHelper reports
 * no CHALLENGE level file for its number; otherwise a LoadLevelListener receives this scene and
 * the number. All buttons share one starting y and are placed by EngineUtils.arrangeInGrid after
 * the loop. levelProgress, which decides each button's texture, is set by the SoloDebugScene_
 * subclass, and goBack returns to DebugScene.
 */
package com.misator.games.megaflux.scenes.debug;

import android.content.Context;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.games.megaflux.catalog.AndroidLevelHelper;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.levels.LevelSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SoloDebugScene extends BaseLayeredScene {

	static final String TAG = SoloDebugScene.class.getSimpleName();

	// =========================================================
	// COMPILE LIST
	// =========================================================

	@Override
	public final List getManagedTextures() {
		return Arrays.asList(GameSprite.BG_MAIN.getTexture());
	}

	@Override
	public final List getManagedTexturePacks() {
		return Arrays.asList(
				TextPackResource.MISC.getResource(),
				TextPackResource.IAP.getResource(),
				TextPackResource.ACHIEVS_ONE.getResource(),
				TextPackResource.ACHIEVS_TWO.getResource()
				);
	}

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
	 * Set by SoloDebugScene_; it must be non-null before onPopulateScene, which queries it for
	 * each level.
	 */
	protected AndroidLevelHelper levelProgress;

	protected SoloDebugScene(Context context) {
		super(context);
	}

	// =========================================================
	// LOADING / UNLOADING
	// =========================================================

	@Override
	public final void onPopulateScene() {

		// --- Background Layer ---
		final org.andengine.c.f.e background = new org.andengine.c.f.e(0,0, TextureManager.getTextureRegion(GameSprite.BG_MAIN.getTexture()), getVertexBufferObjectManager());
		addLayer(0, background, -1);
		background.b(-(background.h_4-AndEngineConfig.offsetX)/2.0F, 0);
		
		// --- Main UI Layer ---

		// -- scene --
		createLayer(1, 1);
		
		// -- Main text --
		final ShadowedText title =  new ShadowedText( 0,  (1*AndEngineConfig.offsetY/40), FontId.UI_LTBLUE_28_SH.getFontType(), "DEBUG ~ Solo Mode", getVertexBufferObjectManager());
		dispatchLayerTouch(1, title);
		EngineUtils.centerXInCamera(title);


		// -- For each level --
		List<ButtonEntity> panels = new ArrayList<ButtonEntity>();
		for(int i=1; i<=55; i++)
		{
			// Secret and boss levels both get BUTTON_POPUP_SMALL_VALID, and every other level gets
			// BUTTON_POPUP_SMALL; for example, a boss level that is not secret falls to the second
			// test and still gets the VALID texture.
			GameSprite color = (levelProgress.isSecretLevel(i))?  GameSprite.BUTTON_POPUP_SMALL_VALID :(levelProgress.isBossLevel(i))? GameSprite.BUTTON_POPUP_SMALL_VALID : GameSprite.BUTTON_POPUP_SMALL;

			// -- level "n" button --
			final ButtonEntity panelLevel = new ButtonEntity(0, title.i + 30, color.getTexture(), getVertexBufferObjectManager(), (byte) 0);
			// Numbers below 10 get a leading zero: 7 becomes "07", while 12 stays "12".
			panelLevel.setText((i<10)? "0"+i : ""+i, FontId.UI_WHITE_18_SH.getFontType(), true);

			// -- Level doesn't exist --
			if(!AndroidLevelHelper.levelFileExists(LevelSource.CHALLENGE, i, false)) {
				panelLevel.setDisabled(true);
			}
			// -- Setup --
			else {
				panelLevel.setClickCallback(new LoadLevelListener(this, i));
			}

			a((org.andengine.c.d.d) panelLevel);
			dispatchLayerTouch(1, panelLevel);

			panels.add(panelLevel);
		}

		// Lays out all 55 buttons across 0..offsetX in one call, once every button exists.
		EngineUtils.arrangeInGrid(panels, 0, AndEngineConfig.offsetX, false, (6), 6);
		// Unlike DebugScene, this scene explicitly enables the touch areas of layer 1 after
		// populating it.
		this.setLayerTouchAreasEnabled(1, true);
		
	}

	@Override public final void onSceneCreated() {

		SoundManagerHelper.playMusic(activity, AudioResource.MUSIC_PLAY_DEFAULT.getResource());

		// hide admob bottom view
		AdManager.getInstance().setAdVisible(activity, false);
	}

	@Override public final void onUnloadScene() {
		if(resourceLoader != null) resourceLoader.destroy();
	}

	/**
	 * Back creates a scene with activity.createScene(DebugScene.class), casts it to DebugScene and
	 * shows it.
	 */
	@Override public final void goBack() {
		((DebugScene) activity.createScene(DebugScene.class)).show();
	}
	
}
