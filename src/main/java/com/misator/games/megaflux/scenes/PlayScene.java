/*
 * Runs one level from load to end. initLevel records which level to play. populate builds the
 * background, the board and flux layers, the HUD texts and both button sets, then calls
 * loadLevelThen, which hands InitSceneTask the category, index and a callback; finishInit then
 * resets the counters for the loaded board. Play state is shared through atomic flags: initStarted
 * blocks input and pausing while a load runs, paused and gameOver gate play, and gameOver's
 * getAndSet lets only the first of a win or a loss be handled. The static helpers are the entry
 * points used by the scene's listeners and tasks.
 */
package com.misator.games.megaflux.scenes;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.DragDetector;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.Action;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.BaseTutorialManager;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.catalog.LevelSyncer;
import com.misator.games.megaflux.catalog.RewardManager;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.entities.CircuitBoard;
import com.misator.games.megaflux.entities.ScrollableLayer;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.entities.flux.FluxUpdater;
import com.misator.games.megaflux.entities.popups.HelpPopup;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.data.LevelData;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.levels.data.UserData;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Scene where a level is played: the board, the tray of components to place, the HUD and the
 * pause, lose and level-end popups. The level is chosen with initLevel before the scene is loaded.
 */
public class PlayScene extends BaseLayeredScene {
    static final String TAG = PlayScene.class.getSimpleName();

    /**
     * Must be declared before the layer constants, because their initialisers read and bump it in
     * textual order.
     */
    private static int layerCounter = 0;
    /**
     * Layer ids come from layerCounter in declaration order: BACKGROUND 0, OVERLAY (the board) 1,
     * GAME (the fluxes) 2, HUD 3.
     */
    private static final int LAYER_BACKGROUND = layerCounter++;
    static final int LAYER_OVERLAY = layerCounter++, LAYER_GAME = layerCounter++, LAYER_HUD = layerCounter++;
    /**
     * offsetY is an int, so topBarHeight truncates before widening: offsetY 802 gives 2406 / 4 =
     * 601, and the HUD band, sized offsetY minus topBarHeight, is 201 tall.
     */
    static final int SCREEN_HEIGHT = AndEngineConfig.offsetY;
    /**
     * The board is centred in the top three quarters of the screen; the HUD takes the last quarter.
     */
    static final float topBarHeight = (AndEngineConfig.offsetY * 3) / 4;
    /** Seconds a hint stays on the board before the purchase bonus. */
    private static final float HINT_DURATION = 5;

    // Managers, filled by PlayScene_ after the constructor
    protected LevelHelper levelHelper;
    protected RewardManager rewardManager;
    protected LevelSyncer communityManager;
    protected BaseTutorialManager tutorialManager;
    protected Achievements syncController;
    /**
     * Holds the player's UserData (hint counts and purchase total) and the stored per-level
     * results read in finishInit.
     */
    protected GameDatabase sessionManager;

    // Level selection
    LevelSource levelCategory;
    /**
     * For challenge levels this is advanced by LevelHelper.getNextLevel; the generated-level
     * initLevel sets it to 0.
     */
    int levelIndex;
    /**
     * Null for stored levels chosen with the two-argument initLevel.
     */
    Difficulty difficulty;
    BoardSize gridSize;
    boolean generatedLevel;
    Board level;
    LevelData levelData;
    ScoreCalculator progress;
    /**
     * Null during play; set only by triggerLoseReason.
     */
    LoseReason loseReason;
    /** The ending the win earned, shown once the level-end popup is left; null for none. */
    EndingKind ending;

    // Game objects
    CircuitBoard circuitBoard;
    FluxUpdater fluxUpdater;
    TileEventHandler levelSettings;
    DragDetector touchController;
    ScrollableLayer entityLayer;
    /**
     * Cleared in initBoardViews each time a board is built, so the previous board's entries are
     * dropped.
     */
    final Map<Tile, TileEntity> tileEntities = new HashMap<Tile, TileEntity>();
    private LevelTimerTask levelTimer;
    private PlayEndListener achievementListener;
    /**
     * Lets applyState hand the updater to the scene on the first load only; later loads just reset
     * it.
     */
    private boolean fluxUpdaterRegistered;

    // Display
    private org.andengine.c.f.e background;
    org.andengine.c.f.e hintSprite;
    ShadowedText hudText, timerText, statusText, winMessage, pauseLabel;
    org.andengine.c.a_2 helpLabel, helpArrow, helpButton, hintPanel, hintButtonPanel;
    /**
     * Outline sprites added by useHint: tileHintSprites for tiles off their end side,
     * pairHintSprites for the source cells. They are emptied by clearTileHints and clearPairHints.
     */
    List tileHintSprites = new ArrayList();
    List pairHintSprites = new ArrayList();
    /**
     * gameButtons show during play and endButtons after the level ends; setButtonsShownStatic
     * always shows one set and hides the other.
     */
    private List gameButtons, endButtons;
    private ButtonEntity hintButton, nextButton;
    org.andengine.a.b.f music;

    // Popups
    PausePopup pausePopup;
    LevelEndPopup levelEndPopup;
    LoseGameOverPopup loseGameOverPopup;
    HelpPopup helpPopup;
    GenericWaitingPopup loadingPopup;

    // State
    boolean inputEnabled;
    boolean contextualHelpShown;
    /**
     * Set when the level-end popup is left through saveProgress; cleared by finishInit.
     */
    private boolean progressSaved;
    /**
     * Wall-clock millis of the last player action, refreshed by updateLastActionTime.
     */
    private long lastActionTime;
    /**
     * Reset to FALSE by finishInit; onLoseShown shows deferred achievements only when it is TRUE.
     */
    Boolean achievementsEnabled = Boolean.FALSE;
    final AtomicBoolean paused = new AtomicBoolean(false);
    final AtomicBoolean gameOver = new AtomicBoolean(false);
    /**
     * Set by loadLevelThen; while it is true, isBusy and isInputLocked report the scene as busy.
     */
    final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Set by useHint and clearBoardState; while it is true, useHint refuses another hint.
     */
    final AtomicBoolean contextualHelpPending = new AtomicBoolean(false);
    /**
     * Lets checkInGameAchievements start its background check once per level; finishInit clears it
     * again.
     */
    private final AtomicBoolean inGameAchievementsChecked = new AtomicBoolean(false);
    /** Number of lose alerts running; the alert sound stops when it falls back to 0. */
    final AtomicInteger pendingHints = new AtomicInteger(0);

    /**
     * onPopulateScene registers a listener with syncController, so the managers must be filled in
     * before populate runs.
     */
    protected PlayScene(final Context context) {
        super(context);
        // Popups in this scene can be dismissed.
        popupDismissable = true;
    }

    //*****************************************************************************************//
    // Level selection
    //*****************************************************************************************//

    /**
     * Selects a stored level (challenge, editor slot or community level) to play.
     */
    public final PlayScene initLevel(final LevelSource source, final int index) {
        // Delegates with a null difficulty; gridSize keeps whatever an earlier call set.
        return initLevel(source, index, null);
    }

    /**
     * Selects a stored level with the difficulty it is listed under (community levels).
     */
    public final PlayScene initLevel(final LevelSource source, final int index, final Difficulty levelDifficulty) {
        this.levelCategory = source;
        this.levelIndex = index;
        this.difficulty = levelDifficulty;
        return this;
    }

    /**
     * Selects a generated level of the given size and difficulty.
     */
    public final PlayScene initLevel(final LevelSource source, final BoardSize size, final Difficulty levelDifficulty) {
        // Generated levels have no index, so it is zeroed; loadNextLevel advances it only for
        // challenge levels, so it stays 0.
        this.levelCategory = source;
        this.levelIndex = 0;
        this.gridSize = size;
        this.difficulty = levelDifficulty;
        return this;
    }

    //*****************************************************************************************//
    // Engine methods
    //*****************************************************************************************//

    @Override
    public final List getManagedTextures() {
        return Arrays.asList(GameSprite.BG_MAIN.getTexture());
    }

    @Override
    public final List getManagedTexturePacks() {
        return Arrays.asList(TextPackResource.MISC.getResource(), TextPackResource.IAP.getResource(),
                TextPackResource.ACHIEVS_ONE.getResource(), TextPackResource.ACHIEVS_TWO.getResource(),
                TextPackResource.TILES_ONE.getResource(), TextPackResource.TILES_TWO.getResource(),
                TextPackResource.DIFFICULTY.getResource(), TextPackResource.GAME.getResource());
    }

    @Override
    public final List getManagedTextureHandles() {
        return Arrays.asList(FontId.UI_WHITE_18_SH.getFontType(), FontId.UI_WHITE_20.getFontType(),
                FontId.UI_WHITE_24.getFontType(), FontId.UI_GREEN_24.getFontType(),
                FontId.UI_WHITE_24_SH.getFontType(), FontId.UI_LTBLUE_25_SH.getFontType(),
                FontId.UI_WHITE_28_SH.getFontType(), FontId.UI_LTBLUE_28_SH.getFontType(),
                FontId.UI_GOLD_32.getFontType(), FontId.NB_WHITE_32_SH.getFontType(),
                FontId.UI_WHITE_40.getFontType());
    }

    @Override
    public final List getSafeSounds() {
        return Arrays.asList(AudioResource.SOUND_UI_BTN_DEFAULT.getResource(),
                AudioResource.SOUND_NEW_ACHIEVEMENT.getResource(),
                AudioResource.SOUND_TILE_TURN_KO.getResource(),
                AudioResource.SOUND_TILE_REMOVE.getResource(),
                AudioResource.SOUND_TILE_PLACE.getResource(),
                AudioResource.SOUND_HINT_BUZZ.getResource(),
                AudioResource.SOUND_PROCESSOR_ACTIVATION.getResource(),
                AudioResource.SOUND_PROCESSOR_DEACTIVATION.getResource(),
                AudioResource.SOUND_PROCESSOR_INFECTION.getResource(),
                AudioResource.SOUND_LOSE_ALERT.getResource(),
                AudioResource.SOUND_JINGLE_WIN.getResource(),
                AudioResource.SOUND_JINGLE_LOSE.getResource(),
                AudioResource.SOUND_LAST_STAR.getResource(),
                AudioResource.SOUND_NEW_REWARD.getResource(),
                AudioResource.SOUND_SCORE_COUNTDOWN.getResource(),
                AudioResource.SOUND_SCORE_FINAL.getResource());
    }

    /**
     * Builds the HUD, then loads the level; the load ends by performing the action.
     */
    @Override
    public final void populate(final Action action) {
        // The HUD must exist before the load, because finishInit writes timerText and both button
        // sets; the caller's action runs only after the load, wrapped in DelegatingAction.
        onPopulateScene();
        loadLevelThen(this, this.levelCategory, new DelegatingAction(this, action));
    }

    @Override
    public final void onPopulateScene() {
        // Background
        this.background = new org.andengine.c.f.e(0, 0, TextureManager.getTextureRegion(GameSprite.BG_MAIN.getTexture()), getVertexBufferObjectManager());
        addLayer(LAYER_BACKGROUND, this.background, LAYER_BACKGROUND);
        EngineUtils.resizeInInnerBox(this.background, AndEngineConfig.offsetX, AndEngineConfig.offsetY);
        this.background.b(-(this.background.h_4 - AndEngineConfig.offsetX) / 2, 0);

        // Board and flux layers; the board layer is replaced by each loaded board
        createLayer(LAYER_OVERLAY, LAYER_OVERLAY);
        createLayer(LAYER_GAME, LAYER_GAME);
        this.levelSettings = new TileEventHandler(this);

        // Top texts: level name, time and moves
        this.hudText = new ShadowedText(10, 6, FontId.UI_WHITE_24_SH.getFontType(), "", 60, new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), getVertexBufferObjectManager());
        this.hudText.g(false);
        this.a((org.andengine.c.c_2) this.hudText);
        this.timerText = new ShadowedText(AndEngineConfig.offsetX - 110, 6, FontId.UI_WHITE_24_SH.getFontType(), "000:00", 10, new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), getVertexBufferObjectManager());
        this.timerText.g(false);
        this.a((org.andengine.c.c_2) this.timerText);
        this.statusText = new ShadowedText(AndEngineConfig.offsetX - 110, 36, FontId.UI_WHITE_24_SH.getFontType(), "0", 10, new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), getVertexBufferObjectManager());
        this.statusText.g(false);
        this.a((org.andengine.c.c_2) this.statusText);
        // Centred horizontally, halfway down the board area.
        this.winMessage = new ShadowedText(0, topBarHeight / 2, FontId.UI_WHITE_40.getFontType(), "", 60, new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), getVertexBufferObjectManager());
        this.winMessage.g(false);
        this.a((org.andengine.c.c_2) this.winMessage);

        // HUD: the tray of components to place, then the buttons
        final org.andengine.c.a_2 hud = createLayer(LAYER_HUD, LAYER_HUD);
        hud.b(0, topBarHeight);
        final org.andengine.c.f.e hudSprite = new org.andengine.c.f.e(0, 0, TextureManager.getTextureRegion(GameSprite.BG_HUD_BOTTOM.getTexture()), getVertexBufferObjectManager());
        hudSprite.b_(AndEngineConfig.offsetX);
        hudSprite.d(AndEngineConfig.offsetY - topBarHeight);
        hud.a((org.andengine.c.c_2) hudSprite);
        this.hintSprite = new org.andengine.c.f.e(0, 0, TextureManager.getTextureRegion(GameSprite.BG_COMPONENTS_LIST.getTexture()), getVertexBufferObjectManager());
        this.hintSprite.b_(AndEngineConfig.offsetX);
        this.hintSprite.g(false);
        hud.a((org.andengine.c.c_2) this.hintSprite);
        this.touchController = new DragDetector(new TileDragListener(this));
        this.entityLayer = new ScrollableLayer(this, AndEngineConfig.offsetX, getVertexBufferObjectManager(), new GameTouchListener(this));
        this.entityLayer.b(0, 4);
        this.entityLayer.g(false);
        hud.a((org.andengine.c.c_2) this.entityLayer);
        a((org.andengine.c.d.d) this.entityLayer.getTouchArea());

        final float buttonsY = this.hintSprite.i + 12;
        this.gameButtons = new ArrayList();
        this.gameButtons.add(createHudButton(GameSprite.BUTTON_PAUSE, buttonsY, new PauseButtonListener(this)));
        this.gameButtons.add(createHudButton(GameSprite.BUTTON_RETRY, buttonsY, new ResetButtonListener(this)));
        this.gameButtons.add(createHudButton(GameSprite.BUTTON_ACCELERATE, buttonsY, new ToggleButtonListener(this)));
        this.gameButtons.add(createHudButton(GameSprite.BUTTON_INFO, buttonsY, new HelpButtonListener(this)));
        this.hintButton = createHudButton(GameSprite.BUTTON_HINT, buttonsY, new HintButtonListener(this));
        this.gameButtons.add(this.hintButton);
        // Laid out once across the full width from 0 to offsetX; after this the buttons are only
        // shown or hidden.
        EngineUtils.spreadHorizontally(this.gameButtons, 0, AndEngineConfig.offsetX, true);
        // Shown instead of the game buttons while the solved board is looked at
        this.endButtons = new ArrayList();
        this.endButtons.add(createHudButton(GameSprite.BUTTON_MENU, buttonsY, new MenuButtonListener(this)));
        this.endButtons.add(createHudButton(GameSprite.BUTTON_RETRY, buttonsY, new RetryButtonListener(this)));
        // The end buttons depend on levelCategory, so initLevel must run before populate.
        // nextButton exists only for challenge and random levels and stays null otherwise, which
        // showLevelDetails checks.
        if (LevelSource.CHALLENGE.equals(this.levelCategory) || LevelSource.RANDOM.equals(this.levelCategory)) {
            this.nextButton = createHudButton(GameSprite.BUTTON_NEXT, buttonsY, new NextButtonListener(this));
            this.endButtons.add(this.nextButton);
        }
        // Editor levels get neither next nor highscore, so their end set holds only menu and
        // retry.
        if (!LevelSource.EDITOR.equals(this.levelCategory)) {
            this.endButtons.add(createHudButton(GameSprite.BUTTON_HIGHSCORE, buttonsY, new HighscoresButtonListener(this)));
        }
        EngineUtils.spreadHorizontally(this.endButtons, 0, AndEngineConfig.offsetX, true);
        // The end buttons start hidden and disabled; finishInit and showLevelDetails switch
        // between the two sets.
        setButtonsShown(this.endButtons, false);

        // Contextual help and hint helpers, attached only while in use
        this.helpLabel = new org.andengine.c.a_2();
        this.helpArrow = new org.andengine.c.a_2();
        this.helpButton = new org.andengine.c.a_2();
        this.hintPanel = new org.andengine.c.a_2();
        this.a((org.andengine.c.c_2) this.hintPanel);
        this.hintButtonPanel = new org.andengine.c.a_2();

        this.music = getEngine().j();
        this.loadingPopup = new GenericWaitingPopup(this);
        this.levelTimer = new LevelTimerTask(this);
        this.a(this.levelTimer);
        this.achievementListener = new PlayEndListener(this);
        // Unregistered in onUnloadScene.
        this.syncController.registerListener(this.achievementListener);
    }

    /**
     * Each button starts at x 0; the spreadHorizontally calls in onPopulateScene spread them
     * across the width afterwards.
     */
    private ButtonEntity createHudButton(final GameSprite sprite, final float y, final com.misator.engine.andengine.entities.ClickCallback listener) {
        final ButtonEntity button = new ButtonEntity(0, y, sprite.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        button.setClickCallback(listener);
        a((org.andengine.c.d.d) button);
        getLayer(LAYER_HUD).a((org.andengine.c.c_2) button);
        return button;
    }

    private void setButtonsShown(final List buttons, final boolean shown) {
        // Visibility and the enabled state are set from the same flag, so the two never disagree.
        for (final ButtonEntity button : (List<ButtonEntity>) buttons) {
            button.g(shown);
            button.setEnabled(shown);
        }
    }

    @Override
    public final void onSceneCreated() {
        // The boss track plays only for challenge levels that LevelHelper marks as boss levels;
        // every other level uses the default track.
        SoundManagerHelper.playMusic(this.activity, (LevelSource.CHALLENGE.equals(this.levelCategory) && this.levelHelper.isBossLevel(this.levelIndex))
                ? AudioResource.MUSIC_PLAY_BOSS.getResource() : AudioResource.MUSIC_PLAY_DEFAULT.getResource());
        AdManager.getInstance().setAdVisible(this.activity, false);
        FlurryAgent.onPageView();
        startLevelIntro();
    }

    /**
     * Back opens the pause popup.
     */
    @Override
    public final void goBack() {
        showQuitPopup(this);
    }

    /**
     * Hiding the scene (menu key, leaving the application) pauses the game.
     */
    @Override
    public final void onSceneHidden() {
        // A finished level keeps its paused value as it is.
        if (!this.gameOver.get()) {
            this.paused.set(true);
        }
        // PauseClickTask gets true here, while the pause-button path in the static showQuitPopup
        // passes false.
        this.activity.d(new PauseClickTask(this, true));
    }

    @Override
    public final void onUnloadScene() {
        // Any lose alert still sounding is stopped before the updater is torn down.
        SoundManagerHelper.stopSound(AudioResource.SOUND_LOSE_ALERT.getResource());
        // Null until a level load assigns it, so unloading before any load skips the teardown.
        if (this.fluxUpdater != null) {
            this.fluxUpdater.destroy();
        }
        if (this.achievementListener != null) {
            this.syncController.unregisterListener(this.achievementListener);
        }
    }

    //*****************************************************************************************//
    // Level life cycle
    //*****************************************************************************************//

    /**
     * Called on the update thread once the flux updater has been given the new board.
     */
    final void applyState(final FluxUpdater updater) {
        // The updater is handed to the scene only on the first load; later loads just reset it
        // against the new circuitBoard.
        if (!this.fluxUpdaterRegistered) {
            this.fluxUpdaterRegistered = true;
            a(updater);
        }
        updater.reset(this.circuitBoard);
        // Callbacks are switched back on and a redraw is requested after every reset.
        updater.setCallbacksEnabled(true);
        updater.setNeedsRefresh(true);
    }

    /**
     * Last step of a level load: the level's stored result and fresh counters.
     */
    final void finishInit() {
        // Cleared first so a level of any other category does not keep the previous level's
        // record.
        this.levelData = null;
        if (LevelSource.CHALLENGE.equals(this.levelCategory)) {
            this.levelData = this.sessionManager.getChallengeLevelData(this.levelIndex);
        } else if (LevelSource.COMMUNITY.equals(this.levelCategory)) {
            this.levelData = this.sessionManager.getCommunityLevelData(this.levelIndex);
        }
        final ScoreCalculator calculator = new ScoreCalculator(this);
        // -1 marks every score and star threshold as unset for the new attempt.
        calculator.score = calculator.minScore = calculator.stars = calculator.maxScore = -1;
        calculator.oneStarThreshold = calculator.twoStarThreshold = calculator.threeStarThreshold = -1;
        // previouslyPlayed needs a stored bestScore of 0 or more; previousStars clamps a negative
        // bestStars to 0, so -1 gives 0.
        calculator.previouslyPlayed = this.levelData != null && this.levelData.bestScore >= 0;
        calculator.previousStars = this.levelData != null ? Math.max(0, this.levelData.bestStars) : 0;
        // Wall-clock millis taken when the load finishes, not when input is enabled.
        calculator.startTime = System.currentTimeMillis();
        this.progress = calculator;
        this.loseReason = null;
        this.ending = null;
        this.progressSaved = false;
        this.achievementsEnabled = Boolean.FALSE;
        this.inGameAchievementsChecked.set(false);
        this.gameOver.set(false);
        // The level starts paused with input off; resetLevelState turns both on.
        this.paused.set(true);
        this.inputEnabled = false;
        this.timerText.a(EngineUtils.formatMinutes(0));
        setButtonsShown(this.gameButtons, true);
        setButtonsShown(this.endButtons, false);
        // refreshHud reads level, levelIndex and sessionManager, so finishInit must run after the
        // board is assigned.
        refreshHud(this);
    }

    /**
     * Shows the tutorials of the level, then starts it.
     */
    final void startLevelIntro() {
        // Only challenge levels show tutorials; other categories run ClosePopupAction directly on
        // this thread.
        if (LevelSource.CHALLENGE.equals(this.levelCategory)) {
            this.tutorialManager.showLevelTutorials(this, this.levelIndex, new CloseDialogAction(this));
        } else {
            new ClosePopupAction(this).onAction();
        }
    }

    /**
     * Starts (or restarts) the play: input on, timer running.
     */
    final void resetLevelState() {
        // Does nothing once the level is won or lost, so a resume after the end keeps input off.
        if (!this.gameOver.get()) {
            this.inputEnabled = true;
            this.paused.set(false);
            updateLastActionTime();
        }
    }

    /**
     * Resumes after the pause or help popup.
     */
    final void resumeGame() {
        resetLevelState();
        // A redraw is requested even when resetLevelState did nothing, so the board is redrawn
        // after any popup.
        this.fluxUpdater.setNeedsRefresh(true);
    }

    final void updateLastActionTime() {
        this.lastActionTime = System.currentTimeMillis();
    }

    /**
     * Stops the level before the lose tutorial and popup.
     */
    final void getCurrentUser() {
        // Pauses and clears the updater's refresh flag, the reverse of what resumeGame does.
        this.paused.set(true);
        this.fluxUpdater.setNeedsRefresh(false);
    }

    /**
     * Reports the win achievements in the background.
     */
    final void checkOnWinAchievements() {
        EngineUtils.runInBackground(this.activity, new AchievementChecker(this));
    }

    /**
     * Close button of the pause popup: leaves the level.
     */
    final void showQuitPopup() {
        // Unlike the static showQuitPopup(scene), which pauses, this overload leaves the level at
        // once.
        returnToMenu(this);
    }

    //*****************************************************************************************//
    // Accessors used by the scene's helpers
    //*****************************************************************************************//

    /**
     * Loads the level of the given category (the scene's index, size and difficulty) in place of
     * the current one, then runs the callback.
     */
    static void loadLevelThen(final PlayScene scene, final LevelSource category, final SimpleCallback callback) {
        // initStarted is set before the task is handed to the activity, so input and pausing are
        // blocked at once; levelIndex is read now, so set it before calling.
        scene.initStarted.set(true);
        scene.activity.d(new InitSceneTask(scene, category, scene.levelIndex, callback));
    }

    static void restartLevel(final PlayScene scene) {
        // The alert is stopped and the loading popup shown before the reload; RetryPopupCallback
        // runs once the load ends.
        stopLoseAlert(scene);
        scene.loadingPopup.show();
        loadLevelThen(scene, scene.levelCategory, new RetryPopupCallback(scene));
    }

    static void resetLevel(final PlayScene scene) {
        // Does nothing while canPause is false, for example during a load or while the scene is
        // not on show.
        if (canPause(scene)) {
            scene.loadingPopup.show();
            loadLevelThen(scene, scene.levelCategory, new PausePopupCallback(scene));
        }
    }

    /**
     * Next challenge level, or a new generated level of the same size and difficulty.
     */
    static void loadNextLevel(final PlayScene scene) {
        stopLoseAlert(scene);
        // Only challenge levels advance the index; a random level reloads with the same gridSize
        // and difficulty, which asks for a new generated level.
        if (LevelSource.CHALLENGE.equals(scene.levelCategory)) {
            scene.levelIndex = scene.levelHelper.getNextLevel(scene.levelIndex);
        }
        scene.loadingPopup.show();
        loadLevelThen(scene, scene.levelCategory, new NextPopupCallback(scene));
    }

    static void returnToMenu(final PlayScene scene) {
        // The alert is stopped first, then the main scene is requested before this scene is
        // destroyed.
        stopLoseAlert(scene);
        scene.activity.changeToMainScene();
        scene.destroyScene();
    }

    static boolean isBusy(final PlayScene scene) {
        // Busy while a load is running or while the scene is not on show.
        return scene.initStarted.get() || !scene.isShown();
    }

    static boolean isInputLocked(final PlayScene scene) {
        return scene.initStarted.get();
    }

    static boolean canPause(final PlayScene scene) {
        // Pausing needs the scene not busy and ay() to return null.
        return !isBusy(scene) && scene.ay() == null;
    }

    /**
     * Pause button: opens the pause popup.
     */
    static void showQuitPopup(final PlayScene scene) {
        // The paused flag is set only when pausing is allowed, but PauseClickTask is queued with
        // false either way.
        if (canPause(scene)) {
            scene.paused.set(true);
        }
        scene.activity.d(new PauseClickTask(scene, false));
    }

    /**
     * Called at the start of every level load and after a hint: drops a running drag and hints.
     */
    static void clearBoardState(final PlayScene scene) {
        // Cancels any drag in progress and sets contextualHelpPending before
        // ResetContextualHelpTask runs inline on this thread.
        scene.touchController.reset();
        scene.contextualHelpPending.set(true);
        new ResetContextualHelpTask(scene).run();
    }

    /**
     * Called before leaving the level through the HUD.
     */
    static void clearTransientState(final PlayScene scene) {
        stopLoseAlert(scene);
        // Hides the end buttons and shows the game buttons again.
        setButtonsShownStatic(scene, false);
    }

    private static void setButtonsShownStatic(final PlayScene scene, final boolean ended) {
        // ended true shows endButtons and hides gameButtons; false does the reverse.
        scene.setButtonsShown(scene.endButtons, ended);
        scene.setButtonsShown(scene.gameButtons, !ended);
    }

    static void refreshHud(final PlayScene scene) {
        scene.hudText.a(LevelHelper.getLevelDisplayName(scene.activity, scene.level, scene.levelCategory, scene.levelIndex, false, scene.difficulty, false));
        // The hint button shows nbHintsLeft from the stored user data, so useHint calls this after
        // spending one.
        scene.hintButton.setText(String.valueOf(scene.sessionManager.getUserData().nbHintsLeft), FontId.UI_WHITE_18_SH.getFontType());
        refreshCounters(scene);
    }

    static void refreshCounters(final PlayScene scene) {
        // Shows progress.moves from the ScoreCalculator that finishInit created.
        scene.statusText.a(String.valueOf(scene.progress.moves));
    }

    /**
     * Redraws the board after a change made outside the player's moves.
     */
    static void refreshBoard(final PlayScene scene) {
        scene.fluxUpdater.setNeedsRefresh(true);
    }

    static void triggerLoseReason(final PlayScene scene, final LoseReason reason) {
        // getAndSet lets only the first end of the level through; a later win or loss is ignored.
        if (!scene.gameOver.getAndSet(true)) {
            scene.inputEnabled = false;
            scene.loseReason = reason;
            stopLoseAlert(scene);
            SoundManagerHelper.playSound(AudioResource.SOUND_JINGLE_LOSE.getResource());
            checkInGameAchievements(scene);
            EngineUtils.runInBackground(scene.activity, new GameOverCallback(scene));
            // A loss passes 1.0f with LoseReasonListener here, where a win passes 0.5f with
            // WinSequenceListener.
            scene.circuitBoard.a(new org.andengine.c.a.c(1.0f, new LoseReasonListener(scene, reason)));
        }
    }

    static void onWinConditionMet(final PlayScene scene) {
        if (!scene.gameOver.getAndSet(true)) {
            scene.inputEnabled = false;
            // Unlike a loss, a win also sets paused and starts no GameOverCallback.
            scene.paused.set(true);
            stopLoseAlert(scene);
            SoundManagerHelper.playSound(AudioResource.SOUND_JINGLE_WIN.getResource());
            checkInGameAchievements(scene);
            scene.circuitBoard.a(new org.andengine.c.a.c(0.5f, new WinSequenceListener(scene)));
        }
    }

    private static void checkInGameAchievements(final PlayScene scene) {
        // Runs once per level, whichever of a win or a loss comes first; finishInit clears the
        // flag for the next attempt.
        if (!scene.inGameAchievementsChecked.getAndSet(true)) {
            EngineUtils.runInBackground(scene.activity, new CheckInGameAchievements(scene));
        }
    }

    private static void stopLoseAlert(final PlayScene scene) {
        // Zeroing the count marks no lose alert as running, matching the sound being stopped.
        scene.pendingHints.set(0);
        SoundManagerHelper.stopSound(AudioResource.SOUND_LOSE_ALERT.getResource());
    }

    static void finishAchievementCheck(final PlayScene scene) {
        if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(TAG, "finishAchievementCheck() level=" + scene.levelIndex);
        }
    }

    /**
     * Shows the achievements unlocked by the win once the level-end popup is up.
     */
    static void onAchievementsReady(final PlayScene scene) {
        scene.syncController.showAllPendingAchievements(scene.activity);
    }

    /**
     * Shows the achievements unlocked by the loss once the lose popup is up.
     */
    static void checkDeferredAchievements(final PlayScene scene) {
        // Does the same as onAchievementsReady; the two differ only in the popup they follow.
        scene.syncController.showAllPendingAchievements(scene.activity);
    }

    static void onLoseShown(final PlayScene scene) {
        synchronized (scene.achievementsEnabled) {
            // Deferred achievements are shown only if achievementsEnabled is TRUE when the lose
            // popup appears.
            if (scene.achievementsEnabled) {
                checkDeferredAchievements(scene);
            }
        }
    }

    /**
     * Back on the lose popup leaves the level.
     */
    static void onLoseHidden(final PlayScene scene) {
        // Back here leaves the level the way the menu button does, stopping the alert first.
        returnToMenu(scene);
    }

    static void resumeAfterPopup(final PlayScene scene) {
        scene.resumeGame();
    }

    /**
     * Spends a hint: for a few seconds (more after purchases) the tiles not yet on their end side
     * and the cells where the tray's components go are outlined. With no hint left, the shop
     * opens.
     */
    static void useHint(final PlayScene scene) {
        // No hint while input is off, while the scene cannot pause, or while a hint or board reset
        // is still pending.
        if (!scene.inputEnabled || !canPause(scene) || scene.contextualHelpPending.get()) {
            return;
        }
        final UserData userData = scene.sessionManager.getUserData();
        // A count of zero or less opens the shop instead, and no counter changes.
        if (userData.nbHintsLeft <= 0) {
            ((MainActivity) scene.activity).showShopPopup();
            return;
        }
        userData.nbHintsLeft--;
        userData.nbHintsUsed++;
        // The counters are saved before anything is drawn; contextualHelpPending then blocks a
        // second hint until it is cleared.
        scene.sessionManager.writeUserData(userData);
        SoundManagerHelper.playSound(AudioResource.SOUND_HINT_BUZZ.getResource());
        scene.contextualHelpPending.set(true);
        for (final TileEntity cell : (List<TileEntity>) scene.circuitBoard.getTileEntities()) {
            final Tile tile = cell.getTile();
            // A tile is outlined only when it has an end side and its orientation differs from it;
            // tiles with a null end side are skipped.
            if (tile.getEndSide() != null && !tile.getEndSide().equals(tile.getOrientation())) {
                scene.tileHintSprites.addAll(EngineUtils.createBorderLines(cell, 3, 0.0f, true, scene.getVertexBufferObjectManager()));
            }
        }
        // The cell of each source icon gets an outline built with 1.0f, where the tile outlines
        // above use 0.0f.
        for (final IconView icon : (List<IconView>) scene.level.sources) {
            scene.pairHintSprites.addAll(EngineUtils.createBorderLines(scene.circuitBoard.getTile(icon.getX(), icon.getY()), 3, 1.0f, true,
                    scene.getVertexBufferObjectManager()));
        }
        // Tiers are checked in order and a later match overwrites an earlier one: with tiers {5,
        // 10} and bonuses {5, 10}, a total of 7 US$ gives 5 + 5 = 10 seconds and 12 US$ gives 15.
        float duration = HINT_DURATION;
        for (int i = 0; i < GameConfig.BONUS_TIERS_USD.length; i++) {
            if (userData.purchasesTotalExpenseInUsd >= GameConfig.BONUS_TIERS_USD[i]) {
                duration = HINT_DURATION + GameConfig.BONUS_SECONDS[i];
            }
        }
        // SceneHintListener is given the duration on hintPanel; refreshHud then shows the new
        // remaining count on the button.
        scene.hintPanel.a(new org.andengine.c.a.c(duration, new SceneHintListener(scene)));
        refreshHud(scene);
    }

    static void applyToggleState(final PlayScene scene, final int speed) {
        setSpeedLabel(scene, speed);
        scene.updateLastActionTime();
    }

    /**
     * 1 is the fast speed, 2 the normal one.
     */
    static void setSpeedLabel(final PlayScene scene, final int speed) {
        // Any value other than 1, such as 2, turns the boost off.
        scene.fluxUpdater.setSpeedBoost(speed == 1);
    }

    static void prepareHelp(final PlayScene scene) {
        scene.paused.set(true);
    }

    static void advanceLevelTimer(final PlayScene scene) {
        // Each timer step only refreshes the counters; the time text is not set here.
        refreshCounters(scene);
    }

    static boolean isProgressSaved(final PlayScene scene) {
        return scene.progressSaved;
    }

    /**
     * Leaves the level-end popup: the board stays on show with the end buttons.
     */
    static void saveProgress(final PlayScene scene) {
        // Marks the result as saved, then switches the HUD to the end buttons.
        scene.progressSaved = true;
        showLevelDetails(scene);
    }

    /**
     * Shows the solved board with the menu, retry, next and highscores buttons; next is disabled
     * as the level-end popup's is. An ending earned by the win is shown instead.
     */
    static void showLevelDetails(final PlayScene scene) {
        scene.timerText.g(true);
        scene.statusText.g(true);
        setButtonsShownStatic(scene, true);
        if (scene.nextButton != null) {
            // Copies the disabled state of the level-end popup's editorPlayButton to the HUD next
            // button.
            scene.nextButton.setDisabled(scene.levelEndPopup.editorPlayButton.isDisabled());
        }
        // The board and end buttons are set up first; a non-null ending then opens EndingScene
        // with it.
        if (scene.ending != null) {
            ((EndingScene) scene.activity.createScene(EndingScene.class)).setEndType(scene.ending).show();
        }
    }

    /**
     * Called in the background right after a board is built.
     */
    static void initBoardViews(final PlayScene scene) {
        // Drops the previous board's tile entities before the new ones are made.
        scene.tileEntities.clear();
        scene.entityLayer.g(false);
        scene.hintSprite.g(false);
    }

    static void initBoardListeners(final PlayScene scene) {
        // Cancels any drag left from the previous board and enables dragging again.
        scene.touchController.reset();
        scene.touchController.setEnabled(true);
    }

    static void onLoadComplete(final PlayScene scene) {
        scene.circuitBoard.g(true);
    }

    static void clearTileHints(final PlayScene scene) {
        scene.tileHintSprites.clear();
    }

    static void clearPairHints(final PlayScene scene) {
        scene.pairHintSprites.clear();
    }

    /**
     * A placed component given back to the tray can be dragged again.
     */
    static void detachTileEntity(final PlayScene scene, final TileEntity entity) {
        // The check against aA() keeps the entity from being passed to a() twice.
        if (!scene.aA().contains(entity)) {
            scene.a((org.andengine.c.d.d) entity);
        }
    }

    /**
     * The board cell that got a component shows it.
     */
    static void attachTileEntity(final PlayScene scene, final TileEntity entity) {
        entity.showMainSprite();
    }

    static void onTilePlaced(final PlayScene scene) {
        scene.progress.blocks++;
        refreshCounters(scene);
    }

    static void onTileWon(final PlayScene scene, final TileEntity entity) {
        // Only queues chains from the tile; unlike onTileRemoved, no redraw is requested.
        scene.fluxUpdater.queueChainsFrom(entity.getTile());
    }

    static void onTileRemoved(final PlayScene scene, final TileEntity entity) {
        // Chains from the removed tile are queued before the redraw is requested.
        scene.fluxUpdater.queueChainsFrom(entity.getTile());
        refreshBoard(scene);
    }

    static void flashBackground(final PlayScene scene, final org.andengine.d.d.a color) {
        scene.background.a(new org.andengine.c.a.b(color, org.andengine.d.d.a.a));
    }
}
