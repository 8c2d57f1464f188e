/*
 * Builds the global highscores screen and reacts to its lifecycle and billing events.
 * onPopulateScene puts a generated background on layer 0, then places the title, the filter
 * buttons, the dividers, the help labels, the page-navigation buttons and the bottom action
 * buttons on layers 1 and 3. It leaves every button it creates disabled. onSceneCreated must run
 * after population, because it starts the background generator that population assigns. It also
 * wires an ErrorPopup to the scene's listener classes and starts its ToS check. Ranking rows reach
 * the screen through showRankingList, which hands the list to the activity inside a
 * HighscoreRowsUpdater.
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
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.ErrorPopup;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.levels.TileType;

import java.util.Arrays;
import java.util.List;

import org.andengine.d.b_2;

/**
 * Abstract in practice: the constructor is protected, and the instance shown being made is
 * HighscoreScene_, whose constructor also fills dataStore and resourceCache.
 */
public class HighscoreScene extends BaseLayeredScene {

    static final String TAG = HighscoreScene.class.getSimpleName();

    /**
     * Computed from offsetX * 23 / 25, so an offsetX of 500 gives 11500 / 25 = 460.
     */
    static final float panelWidth = AndEngineConfig.offsetX * 23 / 25;
    ButtonEntity backButton;
    ButtonEntity nextButton;
    ButtonEntity lastButton;
    ButtonEntity firstButton;
    ButtonEntity meButton;
    ButtonEntity paramsButton;
    ButtonEntity closeButton;
    ButtonEntity shopButton;
    ButtonEntity scoreloopButton;
    ButtonEntity profileAllButton;
    ButtonEntity profileRelaxButton;
    ButtonEntity profileChallengeButton;
    ButtonEntity communityButton;
    ButtonEntity spareButton;
    ErrorPopup eventHandler;
    ShadowedText spareLabel;
    ShadowedText buddiesHelpLabel;
    ShadowedText buddiesHelpBuddiesLabel;
    org.andengine.c.c.a_2 topDivider;
    org.andengine.c.f.e currentUserHighlight;
    /**
     * Starts true, and the only code shown that changes it is clearFirstEntry, which sets it to
     * false; nothing shown sets it back.
     */
    boolean firstEntry = true;
    boolean refreshPending = false;

    /**
     * Static accessor so helper classes in this package can clear the flag on a given scene.
     */
    static void clearFirstEntry(HighscoreScene scene) {
        scene.firstEntry = false;
    }

    /**
     * Lists the BG_MAIN texture because onPopulateScene fetches its region through TextureManager
     * for the background sprite.
     */
    @Override
    public final List<ResourceType> getManagedTextures() {
        return Arrays.asList(
            GameSprite.BG_MAIN.getTexture());
    }

    @Override
    public final List<TexturePackType> getManagedTexturePacks() {
        return Arrays.asList(
                TextPackResource.MISC.getResource(),
                TextPackResource.IAP.getResource(),
                TextPackResource.ACHIEVS_ONE.getResource(),
                TextPackResource.ACHIEVS_TWO.getResource(),
                TextPackResource.HIGHSCORES.getResource());
    }

    /**
     * Includes TITLE_LTBLUE_48, UI_WHITE_28_SH and UI_WHITE_18_SH, which onPopulateScene uses for
     * the title, the "all" filter text and both help labels.
     */
    @Override
    public final List<FontDescriptor> getManagedTextureHandles() {
        return Arrays.asList(
                FontId.UI_WHITE_18_SH.getFontType(),
                FontId.UI_WHITE_20.getFontType(),
                FontId.UI_WHITE_24_SH.getFontType(),
                FontId.UI_WHITE_28_SH.getFontType(),
                FontId.UI_GOLD_32.getFontType(),
                FontId.UI_LTBLUE_28_SH.getFontType(),
                FontId.UI_LTBLUE_25_SH.getFontType(),
                FontId.TITLE_LTBLUE_48.getFontType(),
                FontId.UI_LTBLUE_24_SK.getFontType());
    }

    @Override
    public final List<SoundType> getSafeSounds() {
        return Arrays.asList(
                AudioResource.SOUND_UI_BTN_DEFAULT.getResource(),
                AudioResource.SOUND_NEW_ACHIEVEMENT.getResource());
    }

    /**
     * Each element is placed by its own y value inside its layer; layer 3 is then moved as a whole
     * near the end, so its children's y values are offsets from that layer's position.
     */
    @Override
    public final void onPopulateScene() {

        // Background
        org.andengine.c.f.e sp = new org.andengine.c.f.e(0, 0, TextureManager.getTextureRegion(GameSprite.BG_MAIN.getTexture()), getVertexBufferObjectManager());
        // Adds the sprite on layer 0, below the numbered layers created afterwards.
        addLayer(0, sp, -1);
        EngineUtils.resizeInInnerBox(sp, AndEngineConfig.offsetX, AndEngineConfig.offsetY);
        // Shifts x by minus half of (h_4 - offsetX); for example, h_4 = 600 with offsetX = 480
        // gives x = -60, splitting the overflow evenly between the two sides.
        sp.b(-((sp.h_4 - AndEngineConfig.offsetX) / 2f), 0);
        // Wraps the background sprite, and onSceneCreated and onUnloadScene later call
        // startGeneration and destroy on it; rainbow mode is switched on only when the user data
        // reports allLevelsFinished.
        backgroundSprite = new CharGenerator(sp, false, TileType.SUPERFLUX, getVertexBufferObjectManager());
        // Dereferences dataStore, so it must be set before population; HighscoreScene_ sets it in
        // its constructor.
        if (dataStore.getUserData().allLevelsFinished) {
            backgroundSprite.setRainbow(true);
        }
        a(backgroundSprite);

        // Title
        dataStore.getUserData();
        final int LAYER_GENERAL_ID = 1;
        createLayer(LAYER_GENERAL_ID, LAYER_GENERAL_ID);
        {
            // Title
            ShadowedText t = new ShadowedText(0, AndEngineConfig.offsetY * 1 / 40,
                    FontId.TITLE_LTBLUE_48.getFontType(),
                    activity.getString(R.string.globalScores_btn),
                    getVertexBufferObjectManager());
            EngineUtils.centerXInCamera(t);
            dispatchLayerTouch(LAYER_GENERAL_ID, t);
        }

        // "Filter" buttons
        final int LAYER_FILTER_BUTTONS_ID = 2;
        createLayer(LAYER_FILTER_BUTTONS_ID, LAYER_FILTER_BUTTONS_ID);
        {
            // Buttons
            final int buttonY = 90;
            profileAllButton = new ButtonEntity(0, buttonY, GameSprite.BUTTON_PROFILE_ALL.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            profileAllButton.setText(activity.getString(R.string.profile_all_btn), FontId.UI_WHITE_28_SH.getFontType());
            ShadowedText text = profileAllButton.getText();
            text.createShadow();
            // Each of the four filter buttons gets its own listener class (First to Fourth)
            // holding this scene.
            profileAllButton.setClickCallback(new HighscoreFirstFilterListener(this));
            // All four filter buttons start disabled.
            profileAllButton.setDisabled(true);
            a((org.andengine.c.d.d) profileAllButton);
            dispatchLayerTouch(LAYER_GENERAL_ID, profileAllButton);
            profileRelaxButton = new ButtonEntity(0, buttonY, GameSprite.BUTTON_PROFILE_RELAX.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            profileRelaxButton.setClickCallback(new HighscoreSecondFilterListener(this));
            profileRelaxButton.setDisabled(true);
            a((org.andengine.c.d.d) profileRelaxButton);
            dispatchLayerTouch(LAYER_GENERAL_ID, profileRelaxButton);
            profileChallengeButton = new ButtonEntity(0, buttonY, GameSprite.BUTTON_PROFILE_CHALLENGE.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            profileChallengeButton.setClickCallback(new HighscoreThirdFilterListener(this));
            profileChallengeButton.setDisabled(true);
            a((org.andengine.c.d.d) profileChallengeButton);
            dispatchLayerTouch(LAYER_GENERAL_ID, profileChallengeButton);
            communityButton = new ButtonEntity(0, buttonY, GameSprite.BUTTON_PROFILE_COMMUNITY.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            communityButton.setClickCallback(new HighscoreFourthFilterListener(this));
            a((org.andengine.c.d.d) communityButton);
            dispatchLayerTouch(LAYER_GENERAL_ID, communityButton);
            communityButton.setDisabled(true);
            // Spreads the four filter buttons across the full width, from 0 to offsetX.
            EngineUtils.spreadHorizontally(Arrays.asList(profileAllButton, profileRelaxButton, profileChallengeButton, communityButton), 0, AndEngineConfig.offsetX, false);
            // Places the divider 4 below the sum of the challenge button's ad() and i; for
            // example, 90 + 60 + 4 = 154.
            final float currentHeight = profileChallengeButton.ad() + profileChallengeButton.i + 4;
            // Spans from 1/32 to 31/32 of the width; with offsetX = 480 that is x 15 to 465.
            topDivider = new org.andengine.c.c.a_2(AndEngineConfig.offsetX * 1 / 32, currentHeight,
                    AndEngineConfig.offsetX * 31 / 32, currentHeight,
                    getVertexBufferObjectManager());
            topDivider.h();
            topDivider.a(org.andengine.d.d.a.a);
            dispatchLayerTouch(LAYER_GENERAL_ID, topDivider);
        }

        // Bottom nav. buttons
        final int LAYER_NAV_BUTTONS_ID = 3;
        {
            createLayer(LAYER_NAV_BUTTONS_ID, LAYER_NAV_BUTTONS_ID);
            // Drawn at local y 0; the whole of layer 3 is moved down later, which brings this
            // divider to the top of the nav area.
            org.andengine.c.c.a_2 bottomDivider = new org.andengine.c.c.a_2(AndEngineConfig.offsetX * 1 / 32, 0,
                    AndEngineConfig.offsetX * 31 / 32, 0,
                    getVertexBufferObjectManager());
            bottomDivider.h();
            bottomDivider.a(org.andengine.d.d.a.a);
            dispatchLayerTouch(LAYER_NAV_BUTTONS_ID, bottomDivider);

            // Help labels
            buddiesHelpLabel = new ShadowedText(0, 5f,
                    FontId.UI_WHITE_18_SH.getFontType(),
                    EngineUtils.wrapText(activity.getString(R.string.highscores_buddies_help_msg),
                            FontId.UI_WHITE_18_SH.getFontType(),
                            AndEngineConfig.offsetX * 30 / 32),
                    new org.andengine.c.g.c(b_2.CENTER),
                    getVertexBufferObjectManager());
            EngineUtils.centerXInCamera(buddiesHelpLabel);
            dispatchLayerTouch(3, buddiesHelpLabel);
            buddiesHelpLabel.g(false);
            // Uses the same position and font as buddiesHelpLabel, so the two labels occupy the
            // same spot.
            buddiesHelpBuddiesLabel = new ShadowedText(0, 5f,
                    FontId.UI_WHITE_18_SH.getFontType(),
                    EngineUtils.wrapText(activity.getString(R.string.highscores_buddies_helpBuddies_msg),
                            FontId.UI_WHITE_18_SH.getFontType(),
                            AndEngineConfig.offsetX * 30 / 32),
                    new org.andengine.c.g.c(b_2.CENTER),
                    getVertexBufferObjectManager());
            EngineUtils.centerXInCamera(buddiesHelpBuddiesLabel);
            dispatchLayerTouch(3, buddiesHelpBuddiesLabel);
            buddiesHelpBuddiesLabel.g(false);

            // Buttons sit right below the help labels
            final float navY = buddiesHelpLabel.i + 1 + 5;
            firstButton = new ButtonEntity(0, navY, GameSprite.BUTTON_FIRST.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            // Listener pairing: first to HighscoreRefreshListener2, back to
            // HighscoreResetListener, me to HighscoreRefreshListener, params to the leaderboard
            // menu listener, next to the next-page listener, last to the prev-page listener.
            firstButton.setClickCallback(new HighscoreRefreshListener2(this));
            a((org.andengine.c.d.d) firstButton);
            firstButton.i(true);
            dispatchLayerTouch(LAYER_NAV_BUTTONS_ID, firstButton);
            backButton = new ButtonEntity(0, navY, GameSprite.BUTTON_BACK.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            backButton.setClickCallback(new HighscoreResetListener(this));
            a((org.andengine.c.d.d) backButton);
            backButton.i(true);
            dispatchLayerTouch(LAYER_NAV_BUTTONS_ID, backButton);
            meButton = new ButtonEntity(0, navY, GameSprite.BUTTON_ME.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            meButton.setClickCallback(new HighscoreRefreshListener(this));
            a((org.andengine.c.d.d) meButton);
            meButton.i(true);
            dispatchLayerTouch(LAYER_NAV_BUTTONS_ID, meButton);
            paramsButton = new ButtonEntity(0, navY, GameSprite.BUTTON_PARAMS.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            paramsButton.setClickCallback(new HighscoreLeaderboardMenuListener(this));
            a((org.andengine.c.d.d) paramsButton);
            paramsButton.i(true);
            dispatchLayerTouch(LAYER_NAV_BUTTONS_ID, paramsButton);
            nextButton = new ButtonEntity(0, navY, GameSprite.BUTTON_NEXT.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            nextButton.setClickCallback(new HighscoreNextPageListener(this));
            a((org.andengine.c.d.d) nextButton);
            nextButton.i(true);
            dispatchLayerTouch(LAYER_NAV_BUTTONS_ID, nextButton);
            lastButton = new ButtonEntity(0, navY, GameSprite.BUTTON_LAST.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            lastButton.setClickCallback(new HighscorePrevPageListener(this));
            a((org.andengine.c.d.d) lastButton);
            lastButton.i(true);
            dispatchLayerTouch(LAYER_NAV_BUTTONS_ID, lastButton);
            EngineUtils.spreadHorizontally(
                    Arrays.asList(
                            firstButton,
                            backButton,
                            meButton,
                            paramsButton,
                            nextButton,
                            lastButton),
                    0, AndEngineConfig.offsetX, false);
        }

        // Other Buttons
        final int LAYER_MISC_BUTTONS_ID = 1;
        {
            final boolean adFree = dataStore.getUserData().isAdFree();
            // Places the row 64 above the bottom, raised by the banner height unless the user is
            // ad-free; with offsetY = 800 and a 50 banner, y is 686, or 736 when ad-free.
            final float y = AndEngineConfig.offsetY - 64
                    - (adFree ? 0 : AdManager.getInstance().getBannerHeight());
            closeButton = new ButtonEntity(0, y, GameSprite.BUTTON_CLOSE.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            closeButton.setClickCallback(new HighscoreBackListener(this));
            a((org.andengine.c.d.d) closeButton);
            closeButton.i(true);
            closeButton.setDisabled(true);
            dispatchLayerTouch(LAYER_MISC_BUTTONS_ID, closeButton);
            scoreloopButton = new ButtonEntity(0, y, GameSprite.BUTTON_SCORELOOP.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            scoreloopButton.setClickCallback(new HighscoreProfileListener(this));
            a((org.andengine.c.d.d) scoreloopButton);
            scoreloopButton.i(true);
            scoreloopButton.setDisabled(true);
            dispatchLayerTouch(LAYER_MISC_BUTTONS_ID, scoreloopButton);
            // Centres this button. closeButton stays at x 0 and shopButton sits 64 in from the
            // right edge, giving left, centre and right slots.
            EngineUtils.centerXInCamera(scoreloopButton);
            shopButton = new ButtonEntity(AndEngineConfig.offsetX - 64, y, GameSprite.BUTTON_SHOP.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            shopButton.setClickCallback(new HighscoreMainMenuListener(this));
            a((org.andengine.c.d.d) shopButton);
            shopButton.i(true);
            shopButton.setDisabled(true);
            dispatchLayerTouch(LAYER_MISC_BUTTONS_ID, shopButton);
        }

        // Extra
        {
            currentUserHighlight = new org.andengine.c.f.e(0, 0,
                    TextureManager.getTextureRegion(GameSprite.BG_HIGHSCORE_CURRENT_USER.getTexture()),
                    getVertexBufferObjectManager());
            currentUserHighlight.b_(AndEngineConfig.offsetX);
            currentUserHighlight.g(false);
            // The highlight sprite goes on layer 1 beside the title and other buttons.
            dispatchLayerTouch(1, currentUserHighlight);
        }

        // Position the nav layer
        {
            // Puts the nav layer two thirds down plus 4; with offsetY = 600 that is 400 + 4 = 404.
            float y = AndEngineConfig.offsetY * 2 / 3 + 4;
            getLayer(3).b(0, y);
        }

        {
            // All six nav buttons end population disabled, like the filter and action buttons.
            firstButton.setDisabled(true);
            backButton.setDisabled(true);
            meButton.setDisabled(true);
            nextButton.setDisabled(true);
            lastButton.setDisabled(true);
            paramsButton.setDisabled(true);
            aq();
        }
    }

    /**
     * Set by HighscoreScene_'s constructor; onPopulateScene reads user data from it.
     */
    protected GameDatabase dataStore;
    protected Achievements resourceCache;
    /**
     * Null until onPopulateScene runs; onUnloadScene checks for null for that reason.
     */
    private CharGenerator backgroundSprite;

    protected HighscoreScene(final Context context) {
        super(context);
    }

    /**
     * Starts at GameConfig.defaultMode unless withTab replaces it.
     */
    int tab = GameConfig.defaultMode;

    /**
     * Returns this so it can be chained after construction, as in
     * getInstance_(context).withTab(t); the value is stored without any range check.
     */
    public final HighscoreScene withTab(int tab_) {
        tab = tab_;
        return this;
    }

    @Override
    public final void onSceneCreated() {
        // backgroundSprite is only assigned in onPopulateScene, so that must run before this
        // method.
        SoundManagerHelper.playMusic(activity, AudioResource.MUSIC_MENUS.getResource());
        backgroundSprite.startGeneration();
        AdManager.getInstance().setAdVisible(activity, true);
        // Replaces any earlier ErrorPopup each time the scene is created.
        eventHandler = new ErrorPopup(this);
        // The cancel and state listeners are set before checkToS, so they are already in place if
        // the check reports back through them.
        eventHandler.setCancelListener(new HighscoreRetryButtonHandler(this));
        eventHandler.setStateListener(new HighscoreSearchCallback(this));
        eventHandler.checkToS(activity, new HighscoreSubmitCallback(this));
        FlurryAgent.onPageView();
    }

    @Override
    public final void onUnloadScene() {
        // Guards the case where the scene is unloaded without ever being populated.
        if (backgroundSprite != null) {
            backgroundSprite.destroy();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reacts only to a completed purchase of the "ad_free" SKU; any other SKU or an unpurchased
     * event changes nothing.
     */
    @Override
    public final void onSceneEvent(BillingEvent event) {
        // The constant comes first, so a null sku simply fails the match.
        if ("ad_free".equals(event.sku)) {
            if (event.isPurchased()) {
                // The null checks cover events that arrive before onPopulateScene has created the
                // buttons.
                if (shopButton != null) {
                    // Moves the button to offsetY - 64, the y onPopulateScene uses for ad-free
                    // users, because the banner height no longer needs to be subtracted.
                    shopButton.f((float) (AndEngineConfig.offsetY - 64));
                }
                if (closeButton != null) {
                    closeButton.f((float) (AndEngineConfig.offsetY - 64));
                }
                if (scoreloopButton != null) {
                    scoreloopButton.f((float) (AndEngineConfig.offsetY - 64));
                }
            }
        }
    }

    /**
     * Takes the list untyped and passes it, with the scene, to a HighscoreRowsUpdater given to the
     * activity.
     */
    static void showRankingList(HighscoreScene scene, List list) {
        scene.activity.d(new HighscoreRowsUpdater(scene, list));
    }
}
