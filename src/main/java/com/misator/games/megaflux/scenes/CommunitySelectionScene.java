/*
 * Builds the community level browsing screen: a background with an animated flux effect, a row of
 * close, info, size-filter and three sort-order buttons, and a filter popup holding difficulty
 * buttons and one button per board size. The last difficulty, sort order and size choice are read
 * from the "community_pref" preferences in onPopulateScene, and every change made through
 * applyFilter or applySortOrder refreshes the button states and the flux colour, writes them back
 * and runs a ReloadRunnable. Received levels are handed to the activity in a LevelListUpdater, and
 * createCommunityLevelButton builds one card per CommunityLevelData. The business fields must be
 * assigned before onPopulateScene, and onPopulateScene must run before onSceneCreated or any
 * update method, because those use the buttons and generator it creates.
 */
package com.misator.games.megaflux.scenes;

import android.content.Context;
import android.content.SharedPreferences;

import com.flurry.android.FlurryAgent;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.engine.andengine.ads.AchievementManager;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.TileState;
import com.misator.games.megaflux.catalog.Achievement;
import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.BaseTutorialManager;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.catalog.LevelSyncer;
import com.misator.games.megaflux.catalog.RewardManager;
import com.misator.games.megaflux.catalog.SortOrder;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.catalog.TutorialType;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.levels.data.CommunityLevelData;

import org.andengine.c.c_2;
import org.andengine.c.d.d;
import org.andengine.c.f.e;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Scene with three layers: background at index 0, then content and overlay. All user actions come
 * back through listener objects that call the static helpers below with this scene.
 */
public class CommunitySelectionScene extends BaseLayeredScene {
	static final String TAG = CommunitySelectionScene.class.getSimpleName();

	/**
	 * Counter starting at 1. Static initializers run in textual order, so LAYER_CONTENT gets 1,
	 * LAYER_OVERLAY gets 2 and the counter ends at 3.
	 */
	private static int layerIndex = 1;
	private static final int LAYER_BACKGROUND = 0;
	private static final int LAYER_CONTENT = layerIndex++;
	static final int LAYER_OVERLAY = layerIndex++;

	/**
	 * BUSINESS
	 */
	protected GameDatabase database;
	protected LevelHelper levelHelper;
	protected RewardManager rewardManager;
	protected BaseTutorialManager tutorialManager;
	/**
	 * Used in onSceneCreated to submit ratings each time the scene is shown.
	 */
	protected LevelSyncer levelSyncer;
	protected Achievements achievements;

	/**
	 * UI ENTITIES
	 */
	private CharGenerator fluxGenerator;
	// Retry button in case something goes wrong
	private ButtonEntity retryButton;
	// Easy, medium and hard button
	private ButtonEntity easyButton;
	/**
	 * Enabled only once a RANDOM-source reward exists for its difficulty; see populateSizeButtons.
	 */
	private ButtonEntity mediumButton;
	private ButtonEntity hardButton;
	// Order by rating button
	private ButtonEntity orderRateButton;
	// Order by play button
	private ButtonEntity orderPlayButton;
	// Order by fresh button
	private ButtonEntity orderFreshButton;
	// Size filter button
	private ButtonEntity filterButton;
	// Board size buttons
	private List<ButtonEntity> sizeButtons;
	// Message text
	ShadowedText messageText;
	// Waiting popup for loading
	GenericWaitingPopup waitingPopup;
	// Popup for all the filters
	GenericPopup filterPopup;

	/**
	 * ELEMENTS
	 */
	// Sort order to use
	SortOrder sortOrder;
	// Difficulty to use
	Difficulty difficulty;
	// Current list of board sizes.
	List currentSizes;
	// True if currently loading
	boolean cancelled;
	boolean reloading;
	// Reloading runnable
	Runnable reloadRunnable;

	/**
	 * CONSTRUCTOR
	 */
	protected CommunitySelectionScene(Context context) {
        // Business fields are not set here. database, rewardManager, tutorialManager, levelSyncer
        // and achievements must be assigned before onPopulateScene and onSceneCreated use them.
        super(context);
    }


	/**
	 * BaseLayeredScene METHODS
	 */

	@Override
	public final List getManagedTextures() {
		// Only the background sprite is managed on its own here; the other sprites come from the
		// packs listed next.
		return Arrays.asList(GameSprite.BG_MAIN.getTexture());
	}
	
	/**
	 * Packs this scene loads, covering the buttons, icons and popup sprites used below.
	 */
	@Override
	public final List getManagedTexturePacks() {
		return Arrays.asList(TextPackResource.MISC.getResource(),
				TextPackResource.ACHIEVS_ONE.getResource(),
				TextPackResource.ACHIEVS_TWO.getResource(),
				TextPackResource.DIFFICULTY.getResource(),
				TextPackResource.GAME.getResource(),
				TextPackResource.COMMUNITY.getResource());
	}
	
	@Override
	public final List getManagedTextureHandles() {
		// Fonts backing every ShadowedText and button label created in this scene.
		return Arrays.asList(FontId.UI_WHITE_18_SH.getFontType(),
				FontId.UI_WHITE_20.getFontType(),
				FontId.UI_WHITE_24_SH.getFontType(),
				FontId.UI_WHITE_28_SH.getFontType(),
				FontId.UI_GOLD_32.getFontType(),
				FontId.UI_LTBLUE_28_SH.getFontType(),
				FontId.UI_LTBLUE_25_SH.getFontType(),
				FontId.TITLE_LTBLUE_48.getFontType());
	}
	
	@Override
	public final List getSafeSounds() {
		// Sounds kept available while the scene is active: the default button click and the
		// new-achievement sound.
		return Arrays.asList(AudioResource.SOUND_UI_BTN_DEFAULT.getResource(),
				AudioResource.SOUND_NEW_ACHIEVEMENT.getResource());
	}

	/**
	 * Builds the whole scene in one pass. The background goes first because the flux generator is
	 * attached to it, the preferences are read before the popup is built because
	 * populateSizeButtons depends on the restored difficulty, and updateOrderButtons runs last
	 * because it needs every order button and the restored sizes.
	 */
	@Override
	public final void onPopulateScene() {
		// Add common background
		final e bg = new e(0, 0, TextureManager.getTextureRegion(GameSprite.BG_MAIN.getTexture()), getVertexBufferObjectManager());
		// The background sits on layer 0 with -1 as its last argument, so content and overlay
		// layers draw over it.
		addLayer(LAYER_BACKGROUND, bg, -1);
		EngineUtils.resizeInInnerBox(bg, AndEngineConfig.offsetX, AndEngineConfig.offsetY);
		bg.b(-(bg.h_4 - AndEngineConfig.offsetX) / 2, 0);

		// Generator for contextual flux
		fluxGenerator = new CharGenerator(bg, false, TileType.NONE, getVertexBufferObjectManager());
		a(fluxGenerator);

		// Games DataBase
		database.getUserData();

		// Waiting popup for loading
		waitingPopup = new CancelActionPopup(this, this);

		// Private preferences shared with saveAndReload, which writes the same three keys.
		final SharedPreferences preferences = activity.getSharedPreferences("community_pref",
				Context.MODE_PRIVATE);
		// Enums are stored by ordinal and read back by indexing values(), so reordering Difficulty
		// or SortOrder changes what a saved value means. Defaults are EASY and RATING.
		difficulty = Difficulty.values()[preferences.getInt("last_difficulty", Difficulty.EASY.ordinal())];
		sortOrder = SortOrder.values()[preferences.getInt("last_order", SortOrder.RATING.ordinal())];

		// "*" means all sizes: the list becomes every size earned for RANDOM levels at the
		// restored difficulty. Any other value is a single BoardSize string written by
		// saveAndReload and parsed back with tryParse.
		final String name = preferences.getString("last_size", "*");
		currentSizes = "*".equals(name) ? rewardManager.getEarnedLevelSizes(LevelSource.RANDOM, difficulty) :
			Arrays.asList(BoardSize.tryParse(name));

		// The guard keeps the string concatenation from running when debug logging is off.
		if (MisaTorLogger.isDebugEnabled()) {
			MisaTorLogger.debug("onPopulateScene() mCurrentDifficulty='" + difficulty +
					"', mCurrentOrder='" + sortOrder +
					"', mCurrentSizeList='" + currentSizes + "'");
		}

		// Create layers
		createLayer(LAYER_CONTENT, LAYER_CONTENT);
		// The overlay is created the same way as the content layer, then given -1 through its e
		// method.
		createLayer(LAYER_OVERLAY, LAYER_OVERLAY);
		getLayer(LAYER_OVERLAY).e(-1);

		// BUTTONS
		final ButtonEntity closeButton = new ButtonEntity(0, 0,
				GameSprite.BUTTON_CLOSE.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		closeButton.e(5);
		closeButton.f(AndEngineConfig.offsetY - closeButton.i);
		// RefreshClickListener handles the close button. Like the buttons below, it is attached to
		// the scene and also registered with the content layer through dispatchLayerTouch.
		closeButton.setClickCallback(new RefreshClickListener(this));
		a((d) closeButton);
		dispatchLayerTouch(LAYER_CONTENT, closeButton);

		final ButtonEntity infoButton = new ButtonEntity(0, 0,
				GameSprite.BUTTON_INFO.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		infoButton.e(5);
		infoButton.b(AndEngineConfig.offsetX - infoButton.h_4,
				AndEngineConfig.offsetY - infoButton.i);
		infoButton.setClickCallback(new IntroTutorialListener(this));
		a((d) infoButton);
		dispatchLayerTouch(LAYER_CONTENT, infoButton);

		// The "4x4" label only sets a shadowed font; updateOrderButtons replaces the text with the
		// real size choice.
		filterButton = new ButtonEntity(0, 0,
				GameSprite.BUTTON_FILTER.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		filterButton.setText("4x4", FontId.UI_WHITE_28_SH.getFontType());
		filterButton.getText().createShadow();
		filterButton.setClickCallback(new ShowDataListener(this));
		a((d) filterButton);
		dispatchLayerTouch(LAYER_CONTENT, filterButton);

		orderRateButton = new ButtonEntity(0, 0,
				GameSprite.BUTTON_ORDER_RATE.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		// The three order buttons each map to one SortOrder through their listener, which leads to
		// applySortOrder.
		orderRateButton.setClickCallback(new SortByRatingListener(this));
		a((d) orderRateButton);
		dispatchLayerTouch(LAYER_CONTENT, orderRateButton);

		orderPlayButton = new ButtonEntity(0, 0,
				GameSprite.BUTTON_ORDER_PLAY.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		orderPlayButton.setClickCallback(new SortByPlayedListener(this));
		a((d) orderPlayButton);
		dispatchLayerTouch(LAYER_CONTENT, orderPlayButton);

		orderFreshButton = new ButtonEntity(0, 0,
				GameSprite.BUTTON_ORDER_FRESH.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		orderFreshButton.setClickCallback(new SortBySubmissionDateListener(this));
		a((d) orderFreshButton);
		dispatchLayerTouch(LAYER_CONTENT, orderFreshButton);

		// Arrange those buttons
		EngineUtils.spreadHorizontally(Arrays.asList(filterButton,
				orderRateButton, orderPlayButton, orderFreshButton),
				0, AndEngineConfig.offsetX, true);

		// POPUP FOR FILTERS
		filterPopup = new GenericPopup(this,
				AndEngineConfig.offsetX * 11 / 12,
				AndEngineConfig.offsetY * 31 / 40,
				activity.getString(R.string.community_filter));
		// The popup is sized from the screen offsets: for example offsetX 480 and offsetY 800 give
		// 440 by 620.
		filterPopup.attachAnimated();

		final ButtonEntity closeFilterButton = new ButtonEntity(0, 0,
				GameSprite.BUTTON_INFO.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		// The popup's right button uses the info sprite, but its click goes to
		// CommunityDifficultyListener.
		closeFilterButton.setClickCallback(new CommunityDifficultyListener(this));
		filterPopup.setRightButton(closeFilterButton);

		// Label for difficulties
		final ShadowedText labelText1 = new ShadowedText(0, 4,
				FontId.UI_WHITE_28_SH.getFontType(),
				activity.getString(R.string.difficulty_label), getVertexBufferObjectManager());
		filterPopup.attachToFrame(labelText1);
		// Centred on the popup's middleCenter; the difficulty row is placed below it using this
		// label's geometry.
		EngineUtils.centerOnX(labelText1, filterPopup.middleCenter);

		// Buttons for difficulties
		// Note: those are 3 different buttons.
		final float editionY = labelText1.ad() +
				labelText1.i * 8 / 10;
		// All three difficulty buttons share editionY so they form one row, which
		// spreadHorizontally then spaces across the popup width.
		easyButton = new ButtonEntity(0, editionY,
				GameSprite.BUTTON_RELAX_EASY.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		easyButton.setClickCallback(new EasyDifficultyListener(this));
		easyButton.i(true);
		// Each popup button is added twice, through a and through attachToFrame;
		// populateSizeButtons removes its buttons with b before detaching them.
		filterPopup.a((d) easyButton);
		filterPopup.attachToFrame((c_2) easyButton);

		mediumButton = new ButtonEntity(0, editionY,
				GameSprite.BUTTON_RELAX_MEDIUM.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		mediumButton.setClickCallback(new MediumDifficultyListener(this));
		mediumButton.i(true);
		filterPopup.a((d) mediumButton);
		filterPopup.attachToFrame((c_2) mediumButton);

		hardButton = new ButtonEntity(0, editionY,
				GameSprite.BUTTON_RELAX_HARD.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		hardButton.setClickCallback(new HardDifficultyListener(this));
		hardButton.i(true);
		filterPopup.a((d) hardButton);
		filterPopup.attachToFrame((c_2) hardButton);

		EngineUtils.spreadHorizontally(Arrays.asList(easyButton, mediumButton, hardButton),
				0, filterPopup.getWidth(), false);
		
		// Label for grid sizes
		final ShadowedText labelText2 = new ShadowedText(0,
				hardButton.ad() + hardButton.i,
				FontId.UI_WHITE_28_SH.getFontType(),
				activity.getString(R.string.gridSize_label), getVertexBufferObjectManager());
		// Its y is taken from hardButton, so this label always follows the difficulty row.
		filterPopup.attachToFrame(labelText2);
		EngineUtils.centerOnX(labelText2, filterPopup.middleCenter);

		// Buttons for each available size
		populateSizeButtons(difficulty);

		// Sort layer children
		getLayer(LAYER_CONTENT).aq();
		// Sorts the children after everything is attached, then again after updateOrderButtons has
		// changed the button states.
		aq();
		// Render the filter and order buttons states
		updateOrderButtons();

		aq();
	}
	
	
	/**
	 * METHODS
	 */

	protected final void showRetry(final Runnable callback) {
		// Does nothing once cancelled is set. The button is built only on the first call, so the
		// callback passed on later calls is ignored and the first one runs again.
		if (!cancelled) {
			// First clear message
			clearMessage();

			if (retryButton == null) {
				retryButton = new ButtonEntity(0, 0,
						GameSprite.BUTTON_RETRY.getTexture(), getVertexBufferObjectManager(), (byte) 0);
				retryButton.setClickCallback(
						new DismissAndRunListener(this, callback));
				EngineUtils.centerInCamera(retryButton);
			}
			// Re-attached and re-registered only when z_2 is null, so repeated calls do not add
			// the button twice.
			if (retryButton.z_2 == null) {
				dispatchLayerTouch(LAYER_CONTENT, retryButton);
				a((d) retryButton);
			}
		}
	}

	/**
	 * Runs after onPopulateScene, since fluxGenerator and the difficulty it reads are set there.
	 */
	@Override
	public final void onSceneCreated() {
		// Play music and start grid generation
		SoundManagerHelper.playMusic(activity,
				AudioResource.MUSIC_MENUS.getResource());
		fluxGenerator.startGeneration();
		// Ads banner
		AdManager.getInstance().setAdVisible(activity, false);
		
		// Track screen on Flurry
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("Menu_Community");
		
		// Check for tutorial conditions
		tutorialManager.showIfAnyUnseen(this, new PopupCloseCallback(this),
				TutorialType.COMMUNITY_INTRO,
				TutorialType.COMMUNITY_DIFFICULTY,
				TutorialType.COMMUNITY_STORAGE);

		// Submit ratings
		levelSyncer.submitRatings(activity);

		// Community achievement
		achievements.showPendingAchievement(activity,
				Achievement.ACHIEV_GRIDRATED.getUnlockState());
		// Colours the flux from the restored difficulty, which onPopulateScene did not do.
		updateFlux();

	}
	
	/**
	 * The generator is null if the scene is unloaded before onPopulateScene ran.
	 */
	@Override
	public final void onUnloadScene() {
		// Detach FLUX entity from the scene
		if (fluxGenerator != null) {
			fluxGenerator.destroy();
		}
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Updates the filter and order buttons according to the current
	 * difficulty, sizes and sort order.
	 */
	final void updateOrderButtons() {
		// Picks a tile pair per difficulty: EASY uses tiles 0 and 1, MEDIUM 2 and 3, and any other
		// difficulty 4 and 5. The active sort button is frozen on the second tile with clicks off,
		// and the other two get the pair back with clicks on.
		final int nbElement;
		if (Difficulty.EASY.equals(difficulty)) {
			nbElement = 0;
		} else if (Difficulty.MEDIUM.equals(difficulty)) {
			nbElement = 2;
		} else {
			nbElement = 4;
		}

		filterButton.a(nbElement, nbElement + 1);
		// More than one size shows the "all sizes" string. Otherwise the first element's toString
		// is shown, for example a single-size list shows that size's label.
		filterButton.setText(currentSizes.size() > 1 ?
				activity.getString(R.string.community_allSizes) :
					((BoardSize) currentSizes.get(0)).toString());

		// Order button states
		orderPlayButton.a(nbElement, nbElement + 1);
		orderFreshButton.a(nbElement, nbElement + 1);

		// Example: sortOrder RATING at MEDIUM freezes the rating button on tile 3, while the play
		// and fresh buttons get the pair 2 and 3.
		if (SortOrder.RATING.equals(sortOrder)) {
			orderRateButton.setIndexUpdatesEnabled(false);
			orderRateButton.setClickEnabled(false);
			orderRateButton.setTileIndex(nbElement + 1);
		} else {
			orderRateButton.setIndexUpdatesEnabled(true);
			orderRateButton.setClickEnabled(true);
			orderRateButton.a(nbElement, nbElement + 1);
		}

		if (SortOrder.NB_PLAYED.equals(sortOrder)) {
			orderPlayButton.setIndexUpdatesEnabled(false);
			orderPlayButton.setClickEnabled(false);
			orderPlayButton.setTileIndex(nbElement + 1);
		} else {
			orderPlayButton.setIndexUpdatesEnabled(true);
			orderPlayButton.setClickEnabled(true);
			orderPlayButton.a(nbElement, nbElement + 1);
		}

		if (SortOrder.SUBMISSION_DATE.equals(sortOrder)) {
			orderFreshButton.setIndexUpdatesEnabled(false);
			orderFreshButton.setClickEnabled(false);
			orderFreshButton.setTileIndex(nbElement + 1);
		} else {
			orderFreshButton.setIndexUpdatesEnabled(true);
			orderFreshButton.setClickEnabled(true);
			orderFreshButton.a(nbElement, nbElement + 1);
		}

	}

	/**
	 * Only rebuilds the popup for the given difficulty; the scene's own difficulty field stays
	 * unchanged until applyFilter runs.
	 */
	static void selectDifficulty(final CommunitySelectionScene scene, final Difficulty difficulty) {
		scene.populateSizeButtons(difficulty);
	}

	/**
	 * 
	 * @param difficulty
	 *            Difficulty level for the level list.
	 */
	private void populateSizeButtons(final Difficulty difficulty) {
		// first detach previous button list
		if (sizeButtons != null) {
			// On the first call from onPopulateScene sizeButtons is still null. Later calls remove
			// each old button from the popup, the "all sizes" button included, before detaching
			// the list.
			for (final ButtonEntity button : sizeButtons) {
				filterPopup.b((d) button);
			}
			EntityDetacher.detach(sizeButtons);
		}

		// Player buttons selection accordingly.
		final boolean mediumUnlocked =
				rewardManager.hasEarnedAny(LevelSource.RANDOM, Difficulty.MEDIUM);
		// Easy is disabled only when it is the current difficulty. Medium and hard are disabled
		// when that difficulty has no earned RANDOM reward or is already current, so the current
		// choice can't be picked again.
		final boolean hardUnlocked =
				rewardManager.hasEarnedAny(LevelSource.RANDOM, Difficulty.HARD);
		easyButton.setDisabled(Difficulty.EASY.equals(difficulty));
		mediumButton.setDisabled(!mediumUnlocked || Difficulty.MEDIUM.equals(difficulty));
		hardButton.setDisabled(!hardUnlocked || Difficulty.HARD.equals(difficulty));

		// The sheet colour follows the difficulty; any value other than EASY or MEDIUM falls to
		// the red sheet.
		final GameSprite buttonSheet;
		if (Difficulty.EASY.equals(difficulty)) {
			buttonSheet = GameSprite.BUTTON_POPUP_SMALL_VALID;
		} else if (Difficulty.MEDIUM.equals(difficulty)) {
			buttonSheet = GameSprite.BUTTON_POPUP_SMALL_YELLOW;
		} else {
			buttonSheet = GameSprite.BUTTON_POPUP_SMALL_RED;
		}

		// Then create a button per size
		final List list = rewardManager.getEarnedLevelSizes(LevelSource.RANDOM, difficulty);
		// A fresh list, filled with one button per preset and then the "all sizes" button.
		sizeButtons = new ArrayList<ButtonEntity>();

		boolean locked;
		// Every preset gets a button, but those missing from the earned list are disabled. Each
		// carries its own difficulty and size to CommunityStartListener.
		for (final BoardSize boardSize : BoardSize.getPresets()) {
			locked = !list.contains(boardSize);

			final ButtonEntity button = new ButtonEntity(0, 150,
					buttonSheet.getTexture(), getVertexBufferObjectManager(), (byte) 0);
			button.setText(boardSize.toString(),
					FontId.UI_WHITE_28_SH.getFontType());
			button.getText().createShadow();
			button.setClickCallback(new CommunityStartListener(this, difficulty, boardSize));
			button.setDisabled(locked);

			filterPopup.attachToFrame((c_2) button);
			filterPopup.a((d) button);

			sizeButtons.add(button);
		}
		// Arrange those buttons
		EngineUtils.arrangeInGrid(sizeButtons, 0,
				filterPopup.getWidth(), false, 5, 3);

		// Finally add "all sized" button.
		final ButtonEntity allButton = new ButtonEntity(0,
				sizeButtons.get(sizeButtons.size() - 1).ad() + 70,
				buttonSheet.getTexture(), getVertexBufferObjectManager(), (byte) 0);
		// Its y comes from the last size button plus 70, so it sits under the grid. Its click
		// passes the whole earned list for this difficulty.
		allButton.setText(activity.getString(R.string.community_allSizes),
				FontId.UI_WHITE_24_SH.getFontType());
		allButton.getText().createShadow();
		allButton.setClickCallback(new CommunityStartListListener(this, difficulty, list));

		filterPopup.attachToFrame((c_2) allButton);
		filterPopup.a((d) allButton);

		EngineUtils.centerOnX(allButton, filterPopup.middleCenter);
		// Kept in sizeButtons so the next rebuild removes it along with the size buttons.
		sizeButtons.add(allButton);
	}

	/**
	 * Updates the background flux according to the current difficulty.
	 */
	final void updateFlux() {
		// handle easy/regular/hardcore flux
		if (database.getUserData().allLevelsFinished || database.getAchievedCount() == AchievementManager.getAchievementTypes().size()) {
			// Rainbow mode wins over difficulty once all levels are finished or the achieved count
			// equals the number of achievement types.
			fluxGenerator.setRainbow(true);
			fluxGenerator.setCallback(TileState.CLEAN);
		} else {
			// MEDIUM gives yellow, HARD gives virus and every other difficulty superflux; each
			// branch sets the CLEAN callback.
			switch (difficulty) {
			case MEDIUM:
				fluxGenerator.setColor(TileType.YELLOW);
				fluxGenerator.setCallback(TileState.CLEAN);
				break;
			case HARD:
				fluxGenerator.setColor(TileType.VIRUS);
				fluxGenerator.setCallback(TileState.CLEAN);
				break;
			default:
				fluxGenerator.setColor(TileType.SUPERFLUX);
				fluxGenerator.setCallback(TileState.CLEAN);
				break;
			}
		}
	}

	/**
	 * Static so listener classes can call it with the scene. The text update is wrapped in an
	 * UpdateTextRunnable and passed to the activity's d method.
	 */
	static void showMessage(final CommunitySelectionScene scene, final String message) {
		scene.activity.d(new UpdateTextRunnable(scene, message));
	}

	/**
	 * Hides the message text, if any.
	 */
	final void clearMessage() {
		// Only hides the text through g(false); the entity stays attached for later messages.
		if (messageText != null) {
			messageText.g(false);
		}
	}

	/**
	 * The fields are assigned first because updateOrderButtons and updateFlux read them and
	 * saveAndReload persists them.
	 */
	static void applyFilter(final CommunitySelectionScene scene, final Difficulty difficulty,
			final List sizes) {
		scene.difficulty = difficulty;
		scene.currentSizes = sizes;
		scene.updateOrderButtons();
		scene.updateFlux();
		scene.saveAndReload();
	}

	/**
	 * Same sequence as applyFilter without touching the sizes, except that the save and reload run
	 * before updateFlux.
	 */
	static void applySortOrder(final CommunitySelectionScene scene, final SortOrder order) {
		scene.sortOrder = order;
		scene.updateOrderButtons();
		scene.saveAndReload();
		scene.updateFlux();
	}

	/**
	 * Stores the current settings and reloads the list.
	 */
	final void saveAndReload() {
		// Store current data into preferences
		final SharedPreferences.Editor editor = activity.getSharedPreferences("community_pref",
				Context.MODE_PRIVATE).edit();
		// Ordinals and the "*" or single-size string mirror the reads in onPopulateScene. A single
		// size is saved with toString so tryParse can read it back.
		editor.putInt("last_difficulty", difficulty.ordinal());
		editor.putInt("last_order", sortOrder.ordinal());
		editor.putString("last_size", currentSizes.size() > 1 ? "*" :
			((BoardSize) currentSizes.get(0)).toString());
		editor.commit();

		// Reload list using the last selected settings
		reloadRunnable = new ReloadRunnable(this);
		// Runs on the calling thread right away; the field keeps the last runnable created.
		reloadRunnable.run();
	}

	/**
	 * Static entry for the loading code: the received map goes to the activity inside a
	 * LevelListUpdater.
	 */
	static void onLevelsReceived(final CommunitySelectionScene scene, final Map levels) {
		scene.activity.d(new LevelListUpdater(scene, levels));
	}

	/**
	 * Builds one card per level: a tap goes to CommunityLevelTapListener and a long press to
	 * DeleteLevelListener. The caller attaches the returned button.
	 */
	protected final ButtonEntity createCommunityLevelButton(final CommunityLevelData item) {
		// Initialize
		final ButtonEntity button = new ButtonEntity(0, 0,
				GameSprite.BUTTON_COMMUNITY_BIG.getTexture(),
				getVertexBufferObjectManager(), (byte) 0);

		// Title
		button.setText(item.levelName,
				FontId.UI_WHITE_28_SH.getFontType());
		button.getText().createShadow();
		// The title is moved 40 up to leave room for the author line at y 36.
		button.setTextPosition(0, -40);
		button.setClickCallback(new CommunityLevelTapListener(this, item));
		button.setLongClickCallback(new DeleteLevelListener(this, item));

		// Author name
		final ShadowedText authorText = new ShadowedText(0,
				36,
				FontId.UI_WHITE_24_SH.getFontType(),
				"by " + item.userName, new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
				getVertexBufferObjectManager());
		authorText.createShadow();
		authorText.a(0.85f, 0.85f, 0.85f);
		button.a((c_2) authorText);
		EngineUtils.centerX(authorText, 0, button.h_4);

		// Retrieve best times and such, if available
		float posY = button.i - 44;
		final float width = button.h_4;
		float posX;
		// Clock, time, stars and points appear only when the player has a positive best score for
		// this level.
		if (item.bestScore > 0) {
			posX = 12;
			final e clockIcon = new e(posX, posY + 2,
					TextureManager.getTextureRegion(
							GameSprite.ICON_CLOCK.getTexture()), getVertexBufferObjectManager());
			button.a((c_2) clockIcon);

			// Best time text
			final ShadowedText textTime = new ShadowedText(
					clockIcon.ac() + clockIcon.h_4 + 9, posY,
					FontId.UI_WHITE_28_SH.getFontType(), "000:00",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					getVertexBufferObjectManager());
			textTime.createShadow();
			button.a((c_2) textTime);
			textTime.a(EngineUtils.formatMinutes(item.bestTime));

			// Rank stars
			for (int i = 0; i < 3; ++i) {
				final GameSprite iconPopupStar;
				if (item.bestStars >= i + 1) {
					iconPopupStar = GameSprite.ICON_STAR_POPUP_FILLED;
				} else {
					iconPopupStar = GameSprite.ICON_STAR_POPUP_EMPTY;
				}

				final e tile =
						new e(0, 0,
								TextureManager.getTextureRegion(
										iconPopupStar.getTexture()),
										getVertexBufferObjectManager());
				tile.b((button.h_4 - 20) / 2 +
						43 * (i - 1.5f), posY - 16);
				button.a((c_2) tile);
			}

			// Point icon
			final e iconPoints = new e(0, 0,
					TextureManager.getTextureRegion(
							GameSprite.ICON_POINTS.getTexture()),
					getVertexBufferObjectManager());
			iconPoints.b(width - iconPoints.h_4 - 12,
					posY + 2);
			button.a((c_2) iconPoints);

			// Point value
			final ShadowedText textPoint = new ShadowedText(0,
					textTime.ad(),
					FontId.UI_WHITE_28_SH.getFontType(), "0000",
					getVertexBufferObjectManager());
			textPoint.createShadow();
			button.a((c_2) textPoint);
			posX = width - textPoint.h_4 - 55;
			final ShadowedText textStars = new ShadowedText(posX, textPoint.ad(),
					FontId.UI_WHITE_28_SH.getFontType(), "0000",
					getVertexBufferObjectManager());
			textStars.i(true);
			textStars.a_(0.5f);
			button.a((c_2) textStars);

			// Place text at the right place
			EngineUtils.setTextWithFiller(item.bestScore, textPoint, textStars, "0", 4);
		}

		// Like/Dislike summary
		final int rate = item.rating + item.ratingToSubmit;
		// Adds the local rating still waiting to be submitted. Example: rating 3 with -5 pending
		// gives -2, so the bad icon and the text "2"; zero counts as good.
		final e rateIcon = new e(12, 40,
				TextureManager.getTextureRegion(rate >= 0 ?
						GameSprite.ICON_RATE_GOOD.getTexture() :
							GameSprite.ICON_RATE_BAD.getTexture()),
							getVertexBufferObjectManager());
		button.a((c_2) rateIcon);

		// Rate text
		final ShadowedText textRate = new ShadowedText(
				rateIcon.ac() + rateIcon.h_4 + 9,
				rateIcon.ad() - 2,
				FontId.UI_WHITE_24_SH.getFontType(),
				String.valueOf(rate < 0 ? -rate : rate),
				getVertexBufferObjectManager());
		textRate.createShadow();
		button.a((c_2) textRate);

		// Play count
		final int playCount = item.nbPlayed + item.nbPlayedToSubmit;
		// The count likewise includes plays not yet submitted, so 10 plus 1 pending shows "11".
		final e playIcon = new e(0, 40,
				TextureManager.getTextureRegion(
						GameSprite.ICON_PLAY.getTexture()),
						getVertexBufferObjectManager());
		playIcon.e(width - playIcon.h_4 - 12);
		button.a((c_2) playIcon);

		// Play count text
		final ShadowedText textPlay = new ShadowedText(0,
				playIcon.ad() - 2,
				FontId.UI_WHITE_24_SH.getFontType(),
				String.valueOf(playCount),
				getVertexBufferObjectManager());
		// Its x is taken from its own width after the text is set, so it ends 55 from the card's
		// right side.
		textPlay.e(width - textPlay.h_4 - 55);
		textPlay.createShadow();
		button.a((c_2) textPlay);

		return button;
	}
}
