/*
 * Builds a profile statistics screen. onPopulateScene first calls getCurrentUser, which copies
 * per-mode figures and global counters from the game database and the achievement records into
 * fields. It then lays out the animated background, the title, four mode buttons, a column of
 * label/value rows stacked by a running y cursor, and the bottom buttons. It ends with
 * updateModeDisplay, which writes the figures for the current selection. The selection is the
 * package-visible pair allMode and mode, and updateModeDisplay can be called again whenever it
 * changes. profileData and achievements are not set by the constructor, yet onPopulateScene reads
 * both, so they must be assigned before the scene is populated; onSceneCreated in turn relies on
 * the background that onPopulateScene creates.
 */
package com.misator.games.megaflux.scenes;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.SoundType;
import com.misator.engine.andengine.ads.model.TexturePackType;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.managers.billing.server.BillingEvent;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.Achievement;
import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.levels.data.RandomModeData;
import com.misator.games.megaflux.levels.data.UserData;

import java.util.Arrays;
import java.util.List;

import org.andengine.d.b_2;

/**
 * Layer 0 holds the stretched background and layer 1 holds every label, value, icon and button
 * created in onPopulateScene.
 */
public class ProfileScene extends BaseLayeredScene {

	// horizontal margin: 1/32 of the screen width
	private static final float SIDE_MARGIN = AndEngineConfig.offsetX * 1/32;

	// managed data
	protected GameDatabase profileData;
	/**
	 * Source of several counters: getCurrentUser reads the bestValue of specific achievement
	 * records rather than the database.
	 */
	protected Achievements achievements;

	/**
	 * Starts true, so the screen first opens on combined figures; while it is true, mode is
	 * ignored by updateModeDisplay.
	 */
	boolean allMode = true;
	/**
	 * Only consulted when allMode is false; a value other than RANDOM, CHALLENGE or COMMUNITY
	 * (including null) leaves every value text and the mode label as they were.
	 */
	LevelSource mode;
	/**
	 * Per-mode figures, filled once by getCurrentUser and combined or picked by updateModeDisplay
	 * without touching the database again.
	 */
	private int levelsRandom, levelsChallenge, levelsCommunity;
	private int pointsRandom, pointsChallenge, pointsCommunity;
	private int starsRandom, starsChallenge, starsCommunity;
	private int perfectsRandom, perfectsChallenge, perfectsCommunity;
	private int bestScoreRandom, bestScoreChallenge, bestScoreCommunity;
	/**
	 * bestRankStandard comes from the overall ranking and is the only rank shown in all mode; the
	 * other three are shown in their own modes.
	 */
	private int bestRankRandom, bestRankChallenge, bestRankCommunity, bestRankStandard;
	/**
	 * Global counters with no per-mode split, which is why their rows appear only in all mode.
	 */
	private int procActivated, procSaved, compPlaced, tilesTurned, medalCount;
	/**
	 * Preformatted once in getCurrentUser so updateModeDisplay can reuse it on every mode switch.
	 */
	private String playtimeText;
	
	// Buttons
	private ButtonEntity allModeButton, randomModeButton, challengeModeButton, communityModeButton;
	/**
	 * Kept as fields because onSceneEvent moves both buttons after an ad-free purchase.
	 */
	private ButtonEntity closeButton, shopButton;
	
	// Text
	private ShadowedText modeLabel;
	/**
	 * Kept as fields because updateModeDisplay rewrites and right-aligns them on every call.
	 */
	private ShadowedText levelsFinishedValue, pointsValue, starsValue, perfectsValue;
	private ShadowedText maxScoreValue, bestRankValue;
	/**
	 * Labels are kept here too, unlike the other rows, because they are passed to g(true) or
	 * g(false) together with their values depending on the mode.
	 */
	private ShadowedText procActivatedLabel, procActivatedValue, procSavedLabel, procSavedValue;
	private ShadowedText compPlacedLabel, compPlacedValue, tilesTurnedLabel, tilesTurnedValue, playtimeLabel, playtimeValue;
	private ShadowedText achievementsLabel, medalsValue, medalsBonusText;
	
	// Sprites
	private org.andengine.c.f.e starIcon, achievIcon;
	
	// Animated background
	private CharGenerator background;

	/**
	 * Only forwards the context; the data sources must be assigned by other code before
	 * onPopulateScene runs.
	 */
	protected ProfileScene(Context context) {
		super(context);
	}

	// ===========================================================
	// Managed resources
	// ===========================================================

	@Override
	public final List<ResourceType> getManagedTextures() {
		// The single background texture stretched behind the screen in onPopulateScene.
		return Arrays.asList(GameSprite.BG_MAIN.getTexture());
	}

	@Override
	public final List<TexturePackType> getManagedTexturePacks() {
		// Texture packs for the icons and buttons drawn by this scene.
		return Arrays.asList(TextPackResource.MISC.getResource(), TextPackResource.IAP.getResource(),
				TextPackResource.ACHIEVS_ONE.getResource(), TextPackResource.ACHIEVS_TWO.getResource(),
				TextPackResource.HIGHSCORES.getResource());
	}

	@Override
	public final List<FontDescriptor> getManagedTextureHandles() {
		return Arrays.asList(FontId.UI_WHITE_18_SH.getFontType(), FontId.UI_WHITE_20.getFontType(),
				FontId.UI_WHITE_24_SH.getFontType(), FontId.UI_WHITE_28_SH.getFontType(), FontId.UI_GOLD_32.getFontType(),
				FontId.UI_LTBLUE_28_SH.getFontType(), FontId.UI_LTBLUE_25_SH.getFontType(),
				FontId.TITLE_LTBLUE_48.getFontType());
	}

	@Override
	public final List<SoundType> getSafeSounds() {
		// Sounds declared for this scene: the default button sound and the achievement sound.
		return Arrays.asList(AudioResource.SOUND_UI_BTN_DEFAULT.getResource(),
				AudioResource.SOUND_NEW_ACHIEVEMENT.getResource());
	}

	// ===========================================================
	// Screen composition
	// ===========================================================
	
	@Override
	public final void onPopulateScene() {

		// background animation
		org.andengine.c.f.e bg = new org.andengine.c.f.e(0, 0,
				TextureManager.getTextureRegion(GameSprite.BG_MAIN.getTexture()),
				getVertexBufferObjectManager());
		// Background goes on layer 0 with index -1, below the content layer created further down.
		addLayer(0, bg, -1);
		
		// resize to the screen
		EngineUtils.resizeInInnerBox(bg,
				AndEngineConfig.offsetX,
				AndEngineConfig.offsetY);
		// center horizontally
		bg.b(-(bg.h_4-AndEngineConfig.offsetX)/2, 0);
		// The generator wraps the background sprite; it is started in onSceneCreated and destroyed
		// in onUnloadScene.
		background = new CharGenerator(bg, false, TileType.ZIPBLUE, getVertexBufferObjectManager());
		// Reads profileData, so this line already fails if the database was not assigned before
		// population.
		if(profileData.getUserData().allLevelsFinished) background.setRainbow(true);
		this.a(background);

		// feed data
		this.getCurrentUser();

		// main components
		createLayer(1, 1);
		ShadowedText titleLbl = new ShadowedText(0, 12,
				FontId.TITLE_LTBLUE_48.getFontType(),
				activity.getString(R.string.profile_btn),
				getVertexBufferObjectManager());
		// Every content entity is passed to dispatchLayerTouch with layer 1, the layer created
		// just above.
		this.dispatchLayerTouch(1, titleLbl);
		EngineUtils.centerXInCamera(titleLbl);
		
		// pick mode buttons
		float modeY = 12 + titleLbl.i + titleLbl.ad();
		// All four mode buttons start at x 0 on the same row just under the title;
		// spreadHorizontally below sets their x positions.
		allModeButton = new ButtonEntity(0, modeY, GameSprite.BUTTON_PROFILE_ALL.getTexture(),
				getVertexBufferObjectManager(), (byte) 0);
		allModeButton.setText(activity.getString(R.string.profile_all_btn),
				FontId.UI_WHITE_28_SH.getFontType());
		allModeButton.getText().c();
		// Each mode button gets its own listener built with this scene.
		allModeButton.setClickCallback(new ProfileEnableListener(this));
		this.a((org.andengine.c.d.d) allModeButton);
		this.dispatchLayerTouch(1, allModeButton);
		
		randomModeButton = new ButtonEntity(0, modeY,
				GameSprite.BUTTON_PROFILE_RELAX.getTexture(),
				getVertexBufferObjectManager(), (byte) 0);
		randomModeButton.setClickCallback(new ProfileRandomModeListener(this));
		this.a((org.andengine.c.d.d) randomModeButton);
		this.dispatchLayerTouch(1, randomModeButton);
		
		challengeModeButton = new ButtonEntity(0, modeY,
				GameSprite.BUTTON_PROFILE_CHALLENGE.getTexture(),
				getVertexBufferObjectManager(), (byte) 0);
		challengeModeButton.setClickCallback(new ProfileChallengeModeListener(this));
		this.a((org.andengine.c.d.d) challengeModeButton);
		this.dispatchLayerTouch(1, challengeModeButton);
		
		communityModeButton = new ButtonEntity(0, modeY,
				GameSprite.BUTTON_PROFILE_COMMUNITY.getTexture(),
				getVertexBufferObjectManager(), (byte) 0);
		communityModeButton.setClickCallback(new ProfileCommunityModeListener(this));
		this.a((org.andengine.c.d.d) communityModeButton);
		this.dispatchLayerTouch(1, communityModeButton);
		// updateModeDisplay, called at the end of onPopulateScene, sets this state again from
		// allMode and mode; with allMode true it passes false.
		communityModeButton.setDisabled(true);
		
		// Spreads the four buttons over the full width, from 0 to offsetX.
		EngineUtils.spreadHorizontally(
				Arrays.asList(allModeButton, randomModeButton, challengeModeButton, communityModeButton),
				0, AndEngineConfig.offsetX, true);

		// label
		modeY = challengeModeButton.ad() + challengeModeButton.i + 2;
		// Length of the longest of the four strings updateModeDisplay may place in modeLabel,
		// passed to its constructor so the label is built with room for any of them.
		int lrgCar = Math.max(activity.getString(R.string.profile_allMode_label).length(),
				activity.getString(R.string.mode_casual_btn).length());
		lrgCar = Math.max(lrgCar, activity.getString(R.string.mode_challenge_btn).length());
		lrgCar = Math.max(lrgCar, activity.getString(R.string.mode_community_btn).length());
		modeLabel = new ShadowedText(modeY, FontId.UI_LTBLUE_28_SH.getFontType(),
				activity.getString(R.string.profile_allMode_label),
				lrgCar, getVertexBufferObjectManager());
		modeLabel.i(true);
		this.dispatchLayerTouch(1, modeLabel);
		EngineUtils.centerXInCamera(modeLabel);
		
		// points and stars row
		modeY += 38;
		// The points icon sits 12 from the left edge; its value starts 10 to the right of the icon
		// and is centered vertically on it.
		org.andengine.c.f.e pointIcon = new org.andengine.c.f.e(12, modeY,
				TextureManager.getTextureRegion(GameSprite.ICON_POINTS.getTexture()),
				getVertexBufferObjectManager());
		this.dispatchLayerTouch(1, pointIcon);
		// The initial text is the three-mode sum; updateModeDisplay replaces it according to the
		// selection.
		pointsValue = new ShadowedText(pointIcon.ac() + pointIcon.h_4 + 10, 0,
				FontId.UI_LTBLUE_25_SH.getFontType(),
				""+(pointsRandom + pointsChallenge + pointsCommunity),
				new org.andengine.c.g.c(b_2.LEFT),
				getVertexBufferObjectManager());
		EngineUtils.centerY(pointsValue, pointIcon.ad(), pointIcon.ad() + pointIcon.i);
		this.dispatchLayerTouch(1, pointsValue);
		
		starIcon = new org.andengine.c.f.e(0, modeY,
				TextureManager.getTextureRegion(GameSprite.ICON_STAR.getTexture()),
				getVertexBufferObjectManager());
		// Places the star icon 12 from the right edge; starsValue is later put 12 to its left.
		starIcon.e(AndEngineConfig.offsetX - starIcon.h_4 - 12);
		this.dispatchLayerTouch(1, starIcon);
		starsValue = new ShadowedText(0, 0,
				FontId.UI_LTBLUE_25_SH.getFontType(),
				""+(starsRandom + starsChallenge + starsCommunity),
				new org.andengine.c.g.c(b_2.RIGHT),
				getVertexBufferObjectManager());
		EngineUtils.centerY(starsValue, starIcon.ad(), starIcon.ad() + starIcon.i);
		this.dispatchLayerTouch(1, starsValue);
		
		// levels finished
		modeY += 3 + starIcon.i;
		// Each statistic row has a label at SIDE_MARGIN and a value created at x 0;
		// updateModeDisplay moves the value so its right side ends SIDE_MARGIN from the right
		// edge. Rows are 32 apart.
		ShadowedText levelsFinishedLabel = new ShadowedText(SIDE_MARGIN, modeY,
				FontId.UI_WHITE_24_SH.getFontType(),
				activity.getString(R.string.profile_lvls_finished),
				getVertexBufferObjectManager());
		levelsFinishedLabel.i(true);
		this.dispatchLayerTouch(1, levelsFinishedLabel);
		levelsFinishedValue = new ShadowedText(0, modeY,
				FontId.UI_LTBLUE_25_SH.getFontType(),
				""+(levelsRandom + levelsChallenge + levelsCommunity),
				new org.andengine.c.g.c(b_2.RIGHT),
				getVertexBufferObjectManager());
		levelsFinishedValue.i(true);
		this.dispatchLayerTouch(1, levelsFinishedValue);

		// total perfects
		modeY += 32;
		ShadowedText perfectsLabel = new ShadowedText(SIDE_MARGIN, modeY,
				FontId.UI_WHITE_24_SH.getFontType(),
				activity.getString(R.string.profile_total_perfects),
				getVertexBufferObjectManager());
		perfectsLabel.i(true);
		this.dispatchLayerTouch(1, perfectsLabel);
		perfectsValue = new ShadowedText(0, modeY,
				FontId.UI_LTBLUE_25_SH.getFontType(),
				""+(perfectsRandom + perfectsChallenge + perfectsCommunity),
				new org.andengine.c.g.c(b_2.RIGHT),
				getVertexBufferObjectManager());
		perfectsValue.i(true);
		this.dispatchLayerTouch(1, perfectsValue);

		// maximum score
		modeY += 32;
		ShadowedText maxScoreLabel = new ShadowedText(SIDE_MARGIN, modeY,
				FontId.UI_WHITE_24_SH.getFontType(),
				activity.getString(R.string.profile_max_score),
				getVertexBufferObjectManager());
		maxScoreLabel.i(true);
		this.dispatchLayerTouch(1, maxScoreLabel);
		// Best score across the three modes, e.g. 1200, 3400 and 0 give 3400.
		maxScoreValue = new ShadowedText(0, modeY,
				FontId.UI_LTBLUE_25_SH.getFontType(),
				""+(Math.max(bestScoreRandom, Math.max(bestScoreChallenge, bestScoreCommunity))),
				new org.andengine.c.g.c(b_2.RIGHT),
				getVertexBufferObjectManager());
		maxScoreValue.i(true);
		this.dispatchLayerTouch(1, maxScoreValue);

		// best ranking
		modeY += 32;
		ShadowedText bestRankLabel = new ShadowedText(SIDE_MARGIN, modeY,
				FontId.UI_WHITE_24_SH.getFontType(),
				activity.getString(R.string.profile_best_ranking),
				getVertexBufferObjectManager());
		bestRankLabel.i(true);
		this.dispatchLayerTouch(1, bestRankLabel);
		// This initial text is the largest of the four ranks, but updateModeDisplay overwrites it
		// with bestRankStandard or "?" in all mode.
		bestRankValue = new ShadowedText(0, modeY,
				FontId.UI_LTBLUE_25_SH.getFontType(),
				""+(Math.max(bestRankStandard, Math.max(bestRankChallenge, Math.max(bestRankRandom, bestRankCommunity)))),
				new org.andengine.c.g.c(b_2.RIGHT),
				getVertexBufferObjectManager());
		bestRankValue.i(true);
		this.dispatchLayerTouch(1, bestRankValue);
	
		// processors activated
		modeY += 32;
		// This row and the four after it show global counters and are made visible only in all
		// mode.
		procActivatedLabel = new ShadowedText(SIDE_MARGIN, modeY,
				FontId.UI_WHITE_24_SH.getFontType(),
				activity.getString(R.string.profile_proc_activated),
				getVertexBufferObjectManager());
		procActivatedLabel.i(true);
		this.dispatchLayerTouch(1, procActivatedLabel);
		procActivatedValue = new ShadowedText(0, modeY,
				FontId.UI_LTBLUE_25_SH.getFontType(),
				""+(procActivated),
				new org.andengine.c.g.c(b_2.RIGHT),
				getVertexBufferObjectManager());
		procActivatedValue.i(true);
		this.dispatchLayerTouch(1, procActivatedValue);

		// processors saved
		modeY += 32;
		procSavedLabel = new ShadowedText(SIDE_MARGIN, modeY,
				FontId.UI_WHITE_24_SH.getFontType(),
				activity.getString(R.string.profile_proc_saved),
				getVertexBufferObjectManager());
		procSavedLabel.i(true);
		this.dispatchLayerTouch(1, procSavedLabel);
		procSavedValue = new ShadowedText(0, modeY,
				FontId.UI_LTBLUE_25_SH.getFontType(),
				""+(procSaved),
				new org.andengine.c.g.c(b_2.RIGHT),
				getVertexBufferObjectManager());
		procSavedValue.i(true);
		this.dispatchLayerTouch(1, procSavedValue);

		// components placed
		modeY += 32;
		compPlacedLabel = new ShadowedText(SIDE_MARGIN, modeY,
				FontId.UI_WHITE_24_SH.getFontType(),
				activity.getString(R.string.profile_comp_placed),
				getVertexBufferObjectManager());
		compPlacedLabel.i(true);
		this.dispatchLayerTouch(1, compPlacedLabel);
		compPlacedValue = new ShadowedText(0, modeY,
				FontId.UI_LTBLUE_25_SH.getFontType(),
				""+(compPlaced),
				new org.andengine.c.g.c(b_2.RIGHT),
				getVertexBufferObjectManager());
		compPlacedValue.i(true);
		this.dispatchLayerTouch(1, compPlacedValue);
	
		// tiles turned
		modeY += 32;
		tilesTurnedLabel = new ShadowedText(SIDE_MARGIN, modeY,
				FontId.UI_WHITE_24_SH.getFontType(),
				activity.getString(R.string.profile_tiles_turned),
				getVertexBufferObjectManager());
		tilesTurnedLabel.i(true);
		this.dispatchLayerTouch(1, tilesTurnedLabel);
		tilesTurnedValue = new ShadowedText(0, modeY,
				FontId.UI_LTBLUE_25_SH.getFontType(),
				""+(tilesTurned),
				new org.andengine.c.g.c(b_2.RIGHT),
				getVertexBufferObjectManager());
		tilesTurnedValue.i(true);
		this.dispatchLayerTouch(1, tilesTurnedValue);
	
		// playtime
		modeY += 32;
		playtimeLabel = new ShadowedText(SIDE_MARGIN, modeY,
				FontId.UI_WHITE_24_SH.getFontType(),
				activity.getString(R.string.profile_total_playtime),
				getVertexBufferObjectManager());
		playtimeLabel.i(true);
		this.dispatchLayerTouch(1, playtimeLabel);
		// Text comes from the formatted playtime built in getCurrentUser.
		playtimeValue = new ShadowedText(0, modeY,
				FontId.UI_LTBLUE_25_SH.getFontType(),
				playtimeText,
				new org.andengine.c.g.c(b_2.RIGHT),
				getVertexBufferObjectManager());
		playtimeValue.i(true);
		this.dispatchLayerTouch(1, playtimeValue);
		
		// achievements
		modeY += 32;
		achievementsLabel = new ShadowedText(SIDE_MARGIN, modeY,
				FontId.UI_WHITE_24_SH.getFontType(),
				activity.getString(R.string.achievements_btn),
				getVertexBufferObjectManager());
		achievementsLabel.i(true);
		this.dispatchLayerTouch(1, achievementsLabel);
		
		org.andengine.opengl.c.d.d iconTR; String wTxt;
		// Tiers are tested from highest to lowest so the first match wins: 60 medals gives the 50
		// icon and bonus text 2, 24 medals gives the empty icon and a single space; 100 or more
		// reuses the 75 icon with bonus text 4.
		if(medalCount >= 100) {
			iconTR = TextureManager.getTextureRegion(GameSprite.ICON_ACHIEVS_75.getTexture());
			wTxt = activity.getString(R.string.profile_medalsBonus4);
		} else if(medalCount >= 75) {
			iconTR = TextureManager.getTextureRegion(GameSprite.ICON_ACHIEVS_75.getTexture());
			wTxt = activity.getString(R.string.profile_medalsBonus3);
		} else if(medalCount >= 50) {
			iconTR = TextureManager.getTextureRegion(GameSprite.ICON_ACHIEVS_50.getTexture());
			wTxt = activity.getString(R.string.profile_medalsBonus2);
		} else if(medalCount >= 25) {
			iconTR = TextureManager.getTextureRegion(GameSprite.ICON_ACHIEVS_25.getTexture());
			wTxt = activity.getString(R.string.profile_medalsBonus1);
		} else {
			iconTR = TextureManager.getTextureRegion(GameSprite.ICON_ACHIEVS_EMPTY.getTexture());
			wTxt = " ";
		}
		// The icon sits 3 below the row and 12 from the right edge; medalsValue is moved to its
		// left in updateModeDisplay.
		achievIcon = new org.andengine.c.f.e(0, 3 + modeY, iconTR, getVertexBufferObjectManager());
		achievIcon.e(AndEngineConfig.offsetX - achievIcon.h_4 - 12);
		this.dispatchLayerTouch(1, achievIcon);
		medalsValue = new ShadowedText(0, modeY,
				FontId.UI_LTBLUE_25_SH.getFontType(),
				""+medalCount,
				new org.andengine.c.g.c(b_2.RIGHT),
				getVertexBufferObjectManager());
		medalsValue.i(true);
		this.dispatchLayerTouch(1, medalsValue);
		modeY += medalsValue.i;
		
		// prepare medal text
		wTxt = EngineUtils.wrapText(wTxt,
				FontId.UI_GREEN_24.getFontType(),
				AndEngineConfig.offsetX - 2*SIDE_MARGIN);
		// The bonus text is wrapped to the screen width minus both side margins, then centered.
		medalsBonusText = new ShadowedText(0, modeY,
				FontId.UI_GREEN_24.getFontType(),
				wTxt,
				new org.andengine.c.g.c(b_2.CENTER),
				getVertexBufferObjectManager());
		medalsBonusText.i(true);
		this.dispatchLayerTouch(1, medalsBonusText);
		EngineUtils.centerXInCamera(medalsBonusText);

		// bottom buttons
		final boolean hasAdFree = profileData.getUserData().isAdFree();
		// The bottom row sits 64 above the screen bottom, raised further by the banner height
		// unless ad free; e.g. offsetY 800 with a 50 banner gives 686, and 736 when ad free.
		modeY = AndEngineConfig.offsetY - 64
				- (hasAdFree ? 0 : AdManager.getInstance().getBannerHeight());
		// The close button stays at x 0; the shop button goes 64 from the right edge.
		closeButton = new ButtonEntity(0, modeY,
				GameSprite.BUTTON_CLOSE.getTexture(),
				getVertexBufferObjectManager(), (byte) 0);
		closeButton.setClickCallback(new ProfileBackListener(this));
		this.a((org.andengine.c.d.d) closeButton);
		closeButton.i(true);
		
		// Unlike the other buttons, the close button is handed to a as a c_2 here rather than
		// through dispatchLayerTouch.
		this.a((org.andengine.c.c_2) closeButton);
		
		shopButton = new ButtonEntity(AndEngineConfig.offsetX - 64, modeY,
				GameSprite.BUTTON_SHOP.getTexture(),
				getVertexBufferObjectManager(), (byte) 0);
		shopButton.setClickCallback(new ProfileMenuListener(this));
		this.a((org.andengine.c.d.d) shopButton);
		shopButton.i(true);
		this.dispatchLayerTouch(1, shopButton);

		// reset user data button
		ButtonEntity resetButton = new ButtonEntity(0, medalsBonusText.ad() + medalsBonusText.i*7/10,
				GameSprite.BUTTON_PROFILE_RESET.getTexture(),
				getVertexBufferObjectManager(), (byte) 0);
		// The reset label is centered in the span from 56 past the button's ac to its right end,
		// leaving the left part of the button free.
		resetButton.setText(activity.getString(R.string.reset_btn),
				FontId.UI_WHITE_28_SH.getFontType());
		resetButton.getText().c();
		EngineUtils.centerX(resetButton.getText(), 56 + resetButton.ac(),
				resetButton.ac() + resetButton.h_4);
		// The reset button sits below the wrapped bonus text and is centered on the screen.
		resetButton.setClickCallback(new ResetDataListener(this));
		EngineUtils.centerXInCamera(resetButton);
		this.a((org.andengine.c.d.d) resetButton);
		resetButton.i(true);
		this.dispatchLayerTouch(1, resetButton);
		
		// fill the boards
		updateModeDisplay();
	}

	/**
	 * Runs after population, since background must already exist; starts menu music, the
	 * background animation, shows ads and logs the page view.
	 */
	@Override
	public final void onSceneCreated() {
		// play background music
		SoundManagerHelper.playMusic(activity, AudioResource.MUSIC_MENUS.getResource());
		// animate background
		background.startGeneration();
		// show ads
		AdManager.getInstance().setAdVisible(activity, true);
		// logging
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("Menu_Profile");
	}

	/**
	 * The null check covers an unload when population never created the generator.
	 */
	@Override
	public final void onUnloadScene() {
		// stop generation
		if(background != null) {
			background.destroy();
		}
	}

	@Override
	public final void onBackPressed() {
		// No scene-specific handling; the base class decides where back goes.
		super.onBackPressed();
	}
	
	/**
	 * Only the ad_free product matters; any other SKU, or an event that is not a purchase, changes
	 * nothing.
	 */
	@Override
	public final void onSceneEvent(BillingEvent event) {
		// ignore other products
		if(!"ad_free".equals(event.sku)) return;
		if(event.isPurchased()) {
			// purchase sucessful, update screen
			if(shopButton != null) shopButton.f((float) (AndEngineConfig.offsetY - 64));
			if(closeButton != null) closeButton.f((float) (AndEngineConfig.offsetY - 64));
		}
	}

	// ===========================================================
	// CUSTOM : Profile
	// ===========================================================
	
	/**
	 * Get data from database
	 */
	final void getCurrentUser() {
		// Copies three sources into fields: random-mode data, user rankings from UserData, and
		// challenge and community totals from the database, plus counters from achievement
		// records.
		RandomModeData randomData = profileData.getRandomModeData();
		UserData userData = profileData.getUserData();
		// random mode data
		levelsRandom    = randomData.nbLevelFinished;
		pointsRandom 	= randomData.totalScore;
		starsRandom 	= randomData.totalStars;
		perfectsRandom	= randomData.totalPerfects;
		// Negative stored best scores are clamped, so -1 becomes 0 and never shows on screen or
		// wins the cross-mode maximum.
		bestScoreRandom	= Math.max(0, randomData.bestScore);
		bestRankRandom  = userData.bestRankingCasual;
		
		// Challenge totals are database aggregates over levels, while the challenge best score is
		// the bestValue of an achievement record.
		levelsChallenge    = profileData.getLevelTotalFinishedChallenge();
		pointsChallenge	   = profileData.getLevelTotalBestScoreChallenge();
		starsChallenge     = profileData.getLevelTotalBestStarsChallenge();
		perfectsChallenge  = profileData.getLevelTotalPerfectedChallenge();
		bestScoreChallenge = achievements.getAchievementData(Achievement.ACHIEV_XPOINTS_SAMEGAME_1.getUnlockState()).bestValue;
		bestRankChallenge  = userData.bestRankingChallenge;

		levelsCommunity      = profileData.getLevelTotalFinishedCommunity();
		pointsCommunity		 = profileData.getLevelTotalBestScoreCommunity();
		starsCommunity       = profileData.getLevelTotalBestStarsCommunity();
		perfectsCommunity    = profileData.getLevelTotalPerfectedCommunity();
		bestScoreCommunity   = achievements.getAchievementData(Achievement.ACHIEV_BESTSCORE_COMMUNITY.getUnlockState()).bestValue;
		bestRankCommunity	 = userData.bestRankingRandom;

		// Overall ranking, used as the rank in all mode.
		bestRankStandard	 = userData.bestRankingAll;
		
		// These four counters are the progress values of their achievement records.
		procActivated = achievements.getAchievementData(Achievement.ACHIEV_XPROC_1.getUnlockState()).bestValue;
		procSaved     = achievements.getAchievementData(Achievement.ACHIEV_SAVEPROC.getUnlockState()).bestValue;
		compPlaced    = achievements.getAchievementData(Achievement.ACHIEV_XCOMP_1.getUnlockState()).bestValue;
		tilesTurned   = achievements.getAchievementData(Achievement.ACHIEV_XTURN_1.getUnlockState()).bestValue;
		// Playtime is the achievement's best value. Zero or negative is formatted as 0 hours.
		float hPlayed = achievements.getAchievementData(Achievement.ACHIEV_XHOURSPLAYED.getUnlockState()).bestValue;
		playtimeText  = EngineUtils.formatHoursMinutes((hPlayed > 0) ? hPlayed : 0);
		// Read from a static method, not through the achievements instance.
		medalCount    = Achievements.getAchievedCount();
	}

	/**
	 * Enable / update button display and fill values
	 */
	final void updateModeDisplay() {
		
		// -- deal with buttons
		// enable / disable mode
		allModeButton.setDisabled(allMode);
		// enable / disable mode
		randomModeButton.setDisabled(!allMode && LevelSource.RANDOM.equals(mode));
		// enable / disable mode
		challengeModeButton.setDisabled(!allMode && LevelSource.CHALLENGE.equals(mode));
		// Only the button matching the selection is disabled: in all mode just allModeButton; with
		// allMode false and mode CHALLENGE just challengeModeButton; if mode matches no source,
		// none is.
		communityModeButton.setDisabled(!allMode && LevelSource.COMMUNITY.equals(mode));
		
		// -- deal with text: texts and location
		int strKey = -1;
		// strKey stays -1 when nothing matches, and the positive check then leaves the label text
		// unchanged.
		if(allMode) strKey = R.string.profile_allMode_label;
		else if(LevelSource.RANDOM.equals(mode)) strKey = R.string.mode_casual_btn;
		else if(LevelSource.CHALLENGE.equals(mode)) strKey = R.string.mode_challenge_btn;
		else if(LevelSource.COMMUNITY.equals(mode)) strKey = R.string.mode_community_btn;
		if(strKey > 0) {
			// The label is re-centered because its new text can have a different width.
			modeLabel.a(activity.getString(strKey));
			EngineUtils.centerXInCamera(modeLabel);
		}
		
		// -- deal with values: visibility, texts and location
		if(allMode) {
			// All mode passes true to g on the global counter rows, the achievements row and the
			// bonus text; the else branch passes false.
			procActivatedValue.g(true); procActivatedLabel.g(true);
			procSavedValue.g(true);     procSavedLabel.g(true);
			compPlacedValue.g(true);    compPlacedLabel.g(true);
			tilesTurnedValue.g(true);   tilesTurnedLabel.g(true);
			playtimeValue.g(true);      playtimeLabel.g(true);
			achievIcon.g(true);    achievementsLabel.g(true);
			medalsValue.g(true); medalsBonusText.g(true);
			
			// All mode sums levels, points, stars and perfects across the three modes, e.g. 10, 25
			// and 0 finished levels show 35.
			levelsFinishedValue.a("" + (levelsRandom + levelsChallenge + levelsCommunity));
			pointsValue.a("" + (pointsRandom + pointsChallenge + pointsCommunity));
			starsValue.a("" + (starsRandom + starsChallenge + starsCommunity));
			perfectsValue.a("" + (perfectsRandom + perfectsChallenge + perfectsCommunity));
			
			maxScoreValue.a("" + Math.max(bestScoreRandom, Math.max(bestScoreChallenge, bestScoreCommunity)));
			// A rank of zero or less means no ranking yet and shows "?"; 12 shows "12".
			bestRankValue.a((bestRankStandard > 0) ? ("" + bestRankStandard) : "?");
			
			procActivatedValue.a("" + procActivated);
			procSavedValue.a("" + procSaved);
			compPlacedValue.a("" + compPlaced);
			tilesTurnedValue.a("" + tilesTurned);
			playtimeValue.a(playtimeText);
			medalsValue.a("" + medalCount);

			// Values are realigned after every text change: x becomes offsetX minus SIDE_MARGIN
			// minus the text's h_4, keeping its ad, e.g. 480 - 15 - 60 = 405.
			procActivatedValue.b(AndEngineConfig.offsetX - SIDE_MARGIN - procActivatedValue.h_4, procActivatedValue.ad());
			procSavedValue.b(AndEngineConfig.offsetX - SIDE_MARGIN - procSavedValue.h_4, procSavedValue.ad());
			compPlacedValue.b(AndEngineConfig.offsetX - SIDE_MARGIN - compPlacedValue.h_4, compPlacedValue.ad());
			tilesTurnedValue.b(AndEngineConfig.offsetX - SIDE_MARGIN - tilesTurnedValue.h_4, tilesTurnedValue.ad());
			playtimeValue.b(AndEngineConfig.offsetX - SIDE_MARGIN - playtimeValue.h_4, playtimeValue.ad());
			// medalsValue is set further left by the icon's h_4 plus 6, so it sits before the
			// medal icon.
			medalsValue.e(AndEngineConfig.offsetX - SIDE_MARGIN - medalsValue.h_4 - achievIcon.h_4 - 6);
			
		} else {
			procActivatedValue.g(false); procActivatedLabel.g(false);
			procSavedValue.g(false);     procSavedLabel.g(false);
			compPlacedValue.g(false);    compPlacedLabel.g(false);
			tilesTurnedValue.g(false);   tilesTurnedLabel.g(false);
			playtimeValue.g(false);      playtimeLabel.g(false);
			achievIcon.g(false);    achievementsLabel.g(false);
			medalsValue.g(false); medalsBonusText.g(false);
			
			// A single mode shows only that mode's figures; its best score is shown as stored, not
			// clamped across modes.
			if(LevelSource.CHALLENGE.equals(mode)) {
				levelsFinishedValue.a("" + levelsChallenge);
				pointsValue.a("" + pointsChallenge);
				starsValue.a("" + starsChallenge);
				perfectsValue.a("" + perfectsChallenge);
				
				maxScoreValue.a("" + bestScoreChallenge);
				bestRankValue.a((bestRankChallenge > 0) ? ("" + bestRankChallenge) : "?");
			
			} else if(LevelSource.RANDOM.equals(mode)) {
				levelsFinishedValue.a("" + levelsRandom);
				pointsValue.a("" + pointsRandom);
				starsValue.a("" + starsRandom);
				perfectsValue.a("" + perfectsRandom);
				
				maxScoreValue.a("" + bestScoreRandom);
				bestRankValue.a((bestRankRandom > 0) ? ("" + bestRankRandom) : "?");

			} else if(LevelSource.COMMUNITY.equals(mode)) {
				levelsFinishedValue.a("" + levelsCommunity);
				pointsValue.a("" + pointsCommunity);
				starsValue.a("" + starsCommunity);
				perfectsValue.a("" + perfectsCommunity);
				
				maxScoreValue.a("" + bestScoreCommunity);
				bestRankValue.a((bestRankCommunity > 0) ? ("" + bestRankCommunity) : "?");
			}
		}
		// Rows shown in every mode are realigned here after either branch; starsValue is set 12 to
		// the left of the star icon's ac.
		levelsFinishedValue.b(AndEngineConfig.offsetX - SIDE_MARGIN - levelsFinishedValue.h_4, levelsFinishedValue.ad());
		starsValue.e(starIcon.ac() - starsValue.h_4 - 12);
		perfectsValue.b(AndEngineConfig.offsetX - SIDE_MARGIN - perfectsValue.h_4, perfectsValue.ad());
		maxScoreValue.b(AndEngineConfig.offsetX - SIDE_MARGIN - maxScoreValue.h_4, maxScoreValue.ad());
		bestRankValue.b(AndEngineConfig.offsetX - SIDE_MARGIN - bestRankValue.h_4, bestRankValue.ad());
	}
}
