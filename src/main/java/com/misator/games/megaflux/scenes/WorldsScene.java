/*
 * Builds the world-selection menu: a background on layer 0 with a CharGenerator board, a top bar
 * with the total best challenge score and stars, a close button, and a paged scroller with one
 * page per world up to countCompletedWorlds(). Each world page gets level buttons whose skin, star
 * sprite, animation and enabled state come from saved LevelData, with an unlock flag carried from
 * level to level and across worlds. onPopulateScene must run before onSceneCreated, which starts
 * the board and turns on music, ads and analytics; onUnloadScene destroys the board.
 */
package com.misator.games.megaflux.scenes;

import android.content.Context;
import android.util.SparseArray;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.PagedScrollEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.TileState;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.levels.data.LevelData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.c.c_2;
import org.andengine.d.b_2;

/**
 * Scene showing one horizontal page per world, for worlds 1 to countCompletedWorlds(). worldLevels
 * and progress must be set before onPopulateScene runs; the subclass constructor sets them.
 */
public class WorldsScene extends BaseLayeredScene {

	/**
	 * Source of world data: completed-world count, bonus and world unlocks, boss and secret
	 * levels, and saved LevelData per world.
	 */
	protected LevelHelper worldLevels;
	protected GameDatabase progress;

	/**
	 * Page to open on; 0, the default, or any negative value opens the last world instead.
	 */
	private int startWorld;
	/**
	 * Null until onPopulateScene runs; started in onSceneCreated and destroyed in onUnloadScene.
	 */
	CharGenerator board;

	protected WorldsScene(Context context) {
		super(context);
	}
	
	/**
	 * Returns this for chaining; it only matters if called before onPopulateScene, which reads
	 * startWorld at its end.
	 */
	public final WorldsScene setStartWorld(int startWorld){
		this.startWorld = startWorld;
		return this;
	}
	
	@Override
	public final List getManagedTextures() {
		return Arrays.asList(GameSprite.BG_MAIN.getTexture());

	}

	@Override
	public final List getManagedTexturePacks() {
		return Arrays
				.asList(TextPackResource.MISC.getResource(),
						TextPackResource.ACHIEVS_ONE.getResource(),
						TextPackResource.ACHIEVS_TWO.getResource(), TextPackResource.WORLD.getResource());
	}

	@Override
	public final List getManagedTextureHandles() {
		return Arrays.asList(FontId.UI_WHITE_18_SH.getFontType(),
				FontId.UI_WHITE_20.getFontType(),
				FontId.UI_WHITE_24_SH.getFontType(),
				FontId.UI_WHITE_28_SH.getFontType(),
				FontId.UI_GOLD_32.getFontType(),
				FontId.UI_LTBLUE_28_SH.getFontType(),
				FontId.NB_WHITE_32_SH.getFontType());
	}

	@Override
	public final List getSafeSounds() {
		return Arrays.asList(AudioResource.SOUND_UI_BTN_DEFAULT.getResource(), AudioResource.SOUND_NEW_ACHIEVEMENT.getResource());
	}

	@Override
	public final void onPopulateScene() {
		// GENERATE UI

		// Background
		org.andengine.opengl.c.d.d bgTr = TextureManager.getTextureRegion(GameSprite.BG_MAIN.getTexture());
		org.andengine.c.f.e bg = new org.andengine.c.f.e(0f, 0f, bgTr, this.getVertexBufferObjectManager());
		// Layer 0 receives only this background; the HUD and pages are passed to layer 1 below.
		addLayer(0, bg, -1);

		// Resize and center horizontally
		EngineUtils.resizeInInnerBox(bg, AndEngineConfig.offsetX, AndEngineConfig.offsetY);
		// With an offsetX of 800 and an h_4 of 960, the x set here is -(960 - 800) / 2 = -80.
		bg.b(-(bg.h_4 - AndEngineConfig.offsetX) / 2, 0);

		// Floating characters behind
		this.board = new CharGenerator(bg, TileType.NONE, TileState.CLEAN, false, this.getVertexBufferObjectManager(), AndEngineConfig.offsetY * 2f / 25f, AndEngineConfig.offsetY);
		this.a(this.board);

		progress.getUserData();

		createLayer(1, 1);

		// Top counters bar
		org.andengine.opengl.c.d.d infoBgTr = TextureManager.getTextureRegion(GameSprite.BG_HUD_TOP.getTexture());
		org.andengine.c.f.e infoBg = new org.andengine.c.f.e(0f, 0f, infoBgTr, this.getVertexBufferObjectManager());
		infoBg.b_(AndEngineConfig.offsetX);
		dispatchLayerTouch(1, infoBg);

		// Points
		org.andengine.opengl.c.d.d pointsTr = TextureManager.getTextureRegion(GameSprite.ICON_POINTS.getTexture());
		org.andengine.c.f.e points = new org.andengine.c.f.e(12, 11, pointsTr, this.getVertexBufferObjectManager());
		dispatchLayerTouch(1, points);
		int totalScore = progress.getLevelTotalBestScoreChallenge();
		// The score text starts 10 past points.h_4 + points.ac(); for example 40 + 12 + 10 = 62.
		float pointsTextXOffset = points.h_4 + points.ac() + 10;
		ShadowedText pointsText = new ShadowedText(pointsTextXOffset, 5, FontId.NB_WHITE_32_SH.getFontType(), String.valueOf(totalScore), new org.andengine.c.g.c(b_2.LEFT), this.getVertexBufferObjectManager());
		pointsText.createShadow();
		dispatchLayerTouch(1, pointsText);

		// Stars
		org.andengine.opengl.c.d.d starsTr = TextureManager.getTextureRegion(GameSprite.ICON_STAR.getTexture());
		org.andengine.c.f.e starsSprite = new org.andengine.c.f.e(0, 0, starsTr, this.getVertexBufferObjectManager());
		// Anchored from the right edge: offsetX 800 and h_4 40 give x = 800 - 40 - 12 = 748.
		starsSprite.b(AndEngineConfig.offsetX - starsSprite.h_4 - 12, 9);
		dispatchLayerTouch(1, starsSprite);
		int totalStars =progress.getLevelTotalBestStarsChallenge();
		ShadowedText starsText = new ShadowedText(0, 0, FontId.NB_WHITE_32_SH.getFontType(), String.valueOf(totalStars), new org.andengine.c.g.c(b_2.RIGHT), this.getVertexBufferObjectManager());
		starsText.createShadow();
		// Placed after creation because the x depends on the text's own h_4 as well as
		// starsSprite.ac().
		starsText.b(starsSprite.ac() - starsText.h_4 - 12, 5);
		dispatchLayerTouch(1, starsText);

		// WARNING ads offset Y
		boolean adsRemoved = progress.getUserData().isAdFree();
		// With ads on, an offsetY of 480 and a 50-high banner give baseY 430; ad-free users keep
		// 480.
		float baseY = AndEngineConfig.offsetY - (adsRemoved ? 0 : AdManager.getInstance().getBannerHeight());

		// Close button
		ButtonEntity close = new ButtonEntity(0, 0, GameSprite.BUTTON_CLOSE.getTexture(), this.getVertexBufferObjectManager(), (byte) 0);
		close.e(5);
		close.f(baseY - close.i);
		close.setClickCallback(new WorldsBackListener(this));
		this.a((org.andengine.c.d.d) close);
		dispatchLayerTouch(1, close);

		int maxWorld = worldLevels.countCompletedWorlds();

		final PagedScrollEntity pageScroller = new PagedScrollEntity(activity, AndEngineConfig.offsetX, AndEngineConfig.offsetY, maxWorld, this.getVertexBufferObjectManager());
		pageScroller.setPageListener(new WorldsStyleSelectListener(this));
		// Elastic only for fewer than six worlds: 5 gives true, 6 gives false.
		pageScroller.setElastic(maxWorld < 6);
		dispatchLayerTouch(1, pageScroller);
		this.a((org.andengine.c.d.d) pageScroller);

		// Not reset between worlds, so the result of one world's last level decides the next
		// world's first level; a skipped hidden world leaves it unchanged.
		boolean lastLevelSuccess = false;
		for (int currentWorld = 1; currentWorld <= maxWorld; currentWorld++) {
			// Skip hidden world
			if (LevelHelper.isSpecialWorld(currentWorld) && !worldLevels.hasBonusUnlocked()) {
				// The skipped world still has its page index in the scroller, so that page
				// receives no entities.
				continue;
			}

			int itemOffset = (currentWorld - 1) * AndEngineConfig
					.offsetX;

			// World label
			String label ;
			if (currentWorld == 6) {
				label = this.activity.getString(R.string.world6_label);
			} else {
				label = this.activity.getString(R.string.world_label) + " " + currentWorld;
			}


			float topY = infoBg.i;
			ShadowedText worldTitle = new ShadowedText(0, topY, FontId.UI_LTBLUE_28_SH.getFontType(), label, new org.andengine.c.g.c(b_2.LEFT), this.getVertexBufferObjectManager());
			EngineUtils.centerX(worldTitle, itemOffset, itemOffset + AndEngineConfig.offsetX);
			pageScroller.a((c_2) worldTitle);

			int nbLevels = LevelHelper.getLevelsPerWorld(currentWorld);
			List<ButtonEntity> levelsList = new ArrayList<ButtonEntity>();
			SparseArray<LevelData> levelDescriptions = worldLevels.getWorldEntries(currentWorld);
			for (int currentLevelIndex = 1; currentLevelIndex <= nbLevels; currentLevelIndex++) {
				// Global level number
				int currentGlobalLevel = (currentLevelIndex + (currentWorld - 1) * 10);
				// Saved level progress
				LevelData localLevel = levelDescriptions.get(currentGlobalLevel);

				boolean wasCompleted = localLevel != null && localLevel.bestStars > 0;
				boolean userPerfected = localLevel != null && localLevel.perfected;
				// Level 1 is always playable; any other needs its own stars or a success on the
				// iteration just before it.
				boolean allowedToPlay = currentGlobalLevel == 1 || wasCompleted || lastLevelSuccess;
				boolean isBoss = worldLevels.isBossLevel(currentGlobalLevel);
				boolean isMystery = worldLevels.isSecretLevel(currentGlobalLevel);

				// A secret level in a locked world gets no button, so levelsList is shorter and
				// later indexes shift.
				if (!isMystery || worldLevels.isWorldUnlocked(currentWorld)) {
					GameSprite buttonSkin = (isMystery ? GameSprite.BUTTON_SOLO_MYSTERY :
							(isBoss ? GameSprite.BUTTON_SOLO_BOSS : GameSprite.BUTTON_SOLO_NORMAL));
					float topLevelY = worldTitle.ad() + worldTitle.i;
					ButtonEntity levelButton = new ButtonEntity(0, topLevelY, buttonSkin.getTexture(), this.getVertexBufferObjectManager(), (byte) 0);
					levelButton.setClickCallback(new PlayChallengeListener(this, currentGlobalLevel));
					levelButton.setDisabled(!allowedToPlay);


					int stars = localLevel != null ? localLevel.bestStars : -1;
					GameSprite starsSkin = null;
					// case 0 and default share one body, so the if chain decides: 3 gives STARS_3,
					// a disabled button gives STARS_0, 1 or 2 give their sprite, above 3 throws,
					// and 0 or below gives STARS_0.
					switch (stars) {
						case 0:
						default:
							if (stars == 3) {
								starsSkin = GameSprite.BUTTON_SOLO_STARS_3;
								break;
							}
							if (levelButton.isDisabled()) {
								starsSkin = GameSprite.BUTTON_SOLO_STARS_0;
								break;
							}
							if (stars > 0) {
								if (stars == 1) {
									starsSkin = GameSprite.BUTTON_SOLO_STARS_1;
									break;
								}
								if (stars == 2) {
									starsSkin = GameSprite.BUTTON_SOLO_STARS_2;
									break;
								}

								// Reached only by an enabled level with more than three stars,
								// since any positive star count makes the level playable.
								throw new RuntimeException("More than three stars ("+stars+") for level '" + currentGlobalLevel + "' !");
							}
							starsSkin = GameSprite.BUTTON_SOLO_STARS_0;
							break;
					}
					org.andengine.opengl.c.d.d starsTex = TextureManager.getTextureRegion(starsSkin.getTexture());
					org.andengine.c.f.e starsStateSprite = new org.andengine.c.f.e(22, 104, starsTex, this.getVertexBufferObjectManager());
					levelButton.a((c_2) starsStateSprite);
					if (levelButton.isDisabled()) { // Greyed stars
						starsStateSprite.a_(0.5f);
					}

					// Add Lock/unlock sprites (either current stars or blank)
					GameSprite buttonAnim = null;
					int pivotX = 0;
					int pivotY = 0;
					int animationSpeed = 100;
					// Zero or missing stars, locked levels included, use the unlocked animation at
					// pivot 12, 4 and speed 175; starred levels use perfect or completed at 22, 6
					// with speed 100.
					if (stars <= 0) {
						buttonAnim = (isBoss) ? GameSprite.ANIM_BUTTON_SOLO_UNLOCKED_BOSS : GameSprite.ANIM_BUTTON_SOLO_UNLOCKED;
						pivotX = 12;
						pivotY = 4;
						animationSpeed = 175;
					} else {
						buttonAnim = (userPerfected) ? GameSprite.ANIM_BUTTON_SOLO_PERFECT : GameSprite.ANIM_BUTTON_SOLO_COMPLETED;
						pivotX = 22;
						pivotY = 6;
					}

					org.andengine.opengl.c.d.e animTr = TextureManager.getTiledTextureRegion(buttonAnim.getTexture());
					org.andengine.c.f.a_2 animationSprite = new org.andengine.c.f.a_2(pivotX, pivotY, animTr, this.getVertexBufferObjectManager());
					levelButton.a((c_2) animationSprite);
					// Only enabled buttons start the animation, at animationSpeed; disabled ones
					// get a_(0.5f) like the greyed stars.
					if(!levelButton.isDisabled()){
						animationSprite.a(animationSpeed);
					}else{
						animationSprite.a_(0.5f);
					}


					// Order here is level order minus hidden secret levels; the layout after the
					// loop relies on these indexes.
					levelsList.add(levelButton);

					this.a((org.andengine.c.d.d) levelButton);
					pageScroller.a((c_2) levelButton);
				}

				// Previous world button
				if (currentWorld != 1 && currentLevelIndex == 1) {
					ButtonEntity previousButton = new ButtonEntity(0, 0, GameSprite.BUTTON_BACK.getTexture(), this.getVertexBufferObjectManager(), (byte) 0);
					previousButton.setClickCallback(new PopupAcceptListener(this, pageScroller));
					this.a((org.andengine.c.d.d) previousButton);
					EngineUtils.centerInBounds(previousButton, itemOffset + close.h_4, (int) AndEngineConfig.offsetX * 17 / 48 + itemOffset, (int) AndEngineConfig.offsetY * 29 / 40, (int) AndEngineConfig.offsetY *  35/ 40);
					pageScroller.a((c_2) previousButton);
				}

				// Next world button
				if (currentWorld != maxWorld && currentLevelIndex == 1) {
					ButtonEntity nextButton = new ButtonEntity(0, 0, GameSprite.BUTTON_NEXT.getTexture(), this.getVertexBufferObjectManager(), (byte) 0);
					nextButton.setClickCallback(new PopupDeclineListener(this, pageScroller));
					this.a((org.andengine.c.d.d) nextButton);
					EngineUtils.centerInBounds(nextButton, (int) AndEngineConfig.offsetX * 31 / 48 + itemOffset, AndEngineConfig.offsetX + itemOffset - close.h_4, (int) AndEngineConfig.offsetY * 29 / 40, (int) AndEngineConfig.offsetY *  35/ 40);
					pageScroller.a((c_2) nextButton);
				}

				// A completed or mystery level unlocks the next one
				lastLevelSuccess = wasCompleted || isMystery;
			}

			// When the list holds exactly 10 buttons the tenth is centered alone across the page
			// after arrangeInGrid; with 9 it stays where the grid put it.
			if (!LevelHelper.isSpecialWorld(currentWorld)) {
				// CENTER
				EngineUtils.arrangeInGrid(levelsList, itemOffset, itemOffset + AndEngineConfig.offsetX, false, 12, 3);

				// Hidden level
				if (levelsList.size() == 10) {
					ButtonEntity lstHidden = levelsList.get(9);
					EngineUtils.centerX(lstHidden, itemOffset, itemOffset + AndEngineConfig.offsetX);
				}
			} else {
				// Fixed five-button layout: index 0 centered on top, 1 and 2 on a second row, 3
				// and 4 on a third, so levelsList needs at least five entries or get throws.
				float topP = worldTitle.ad();
				float topLevelY = topP + worldTitle.i;
				levelsList.get(0).b(0, topLevelY);
				EngineUtils.centerX(levelsList.get(0), itemOffset, itemOffset + AndEngineConfig.offsetX);

				// Rows are spaced by button 0's h_4 plus 12; a topLevelY of 100 and an h_4 of 150
				// put row two at 262 and row three at 424.
				float botY = topLevelY + levelsList.get(0).h_4 + 12;
				levelsList.get(1).b(0, botY);
				levelsList.get(2).b(0, botY);
				// Each row spreads between points a twelfth of offsetX in from the page edges:
				// with offsetX 800, itemOffset + 66 to itemOffset + 734.
				EngineUtils.spreadHorizontally(Arrays.asList(levelsList.get(1), levelsList.get(2)), itemOffset + (int) AndEngineConfig.offsetX * 1 / 12, itemOffset + AndEngineConfig.offsetX - (int) AndEngineConfig.offsetX * 1 / 12, true);

				float botbotY = botY + levelsList.get(0).h_4 + 12;
				levelsList.get(3).b(0, botbotY);
				levelsList.get(4).b(0, botbotY);
				EngineUtils.spreadHorizontally(Arrays.asList(levelsList.get(3),levelsList.get(4)), itemOffset + (int) AndEngineConfig.offsetX * 1 / 12, itemOffset + AndEngineConfig.offsetX - (int) AndEngineConfig.offsetX * 1 / 12, false);
			}

		}
		this.getLayer(1).g(true);
		// startWorld 0 with four completed worlds opens page 4; startWorld 2 opens page 2.
		int visibleWorld = startWorld > 0 ? startWorld : maxWorld;
		pageScroller.scrollToPage(visibleWorld, false);
		getLayer(1).aq();
	}

	/**
	 * Uses board created in onPopulateScene, so population must run before this or board is null.
	 */
	@Override
	public final void onSceneCreated() {
		// Play menu themes ALWAYS
		SoundManagerHelper.playMusic(activity, AudioResource.MUSIC_MENUS.getResource());

		this.board.startGeneration();

		AdManager.getInstance().setAdVisible(this.activity, true);

		// The page view and the Menu_World event are logged each time the scene is created.
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("Menu_World");

	}

	@Override
	public final void onUnloadScene() {
		// Covers an unload before onPopulateScene has created the board.
		if (this.board != null) {
			this.board.destroy();
		}
	}

}
