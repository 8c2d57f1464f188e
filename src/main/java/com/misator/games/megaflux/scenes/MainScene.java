/*
 * Builds the main menu scene on two layers: a background image overlaid by an animated
 * CharGenerator, and a foreground with a column of mode buttons, share, shop and Giftiz buttons,
 * and a difficulty popup that holds difficulty and grid-size buttons. onPopulateScene creates all
 * of these and reads progress from levelRepository, playerData and Achievements to decide which
 * buttons start disabled. It finishes by calling refreshGridSizeButtons, which can be called again
 * with another Difficulty to rebuild the grid. onSceneCreated, updateGiftizButton and
 * refreshGridSizeButtons all use entities built in onPopulateScene, so that method must run first.
 */
package com.misator.games.megaflux.scenes;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.BaseTutorialManager;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.RewardManager;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.TileType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.c.c_2;

/**
 * The protected constructor leaves every manager field null; onPopulateScene dereferences
 * playerData and levelRepository, so a subclass must assign them before the scene is populated.
 */
public class MainScene extends BaseLayeredScene {
    static final String TAG = MainScene.class.getSimpleName();

    protected Achievements gameSettings;
    protected GameDatabase playerData;
    protected BaseTutorialManager sessionData;
    protected RewardManager levelRepository;
    /**
     * Created in onPopulateScene, started in onSceneCreated and destroyed in onUnloadScene.
     */
    private CharGenerator themeBackground;
    /**
     * Raw List of the grid-size ButtonEntity objects now in difficultyPopup; null until the first
     * refreshGridSizeButtons call, and replaced by a new list on every call.
     */
    private List gridSizeButtons;
    /**
     * Set only by getCurrentUser; when true, onSceneCreated shows difficultyPopup.
     */
    private boolean popupOpen = false;

    private ButtonEntity shopButton;
    /**
     * giftizButton and the three relax buttons below are fields because updateGiftizButton and
     * refreshGridSizeButtons change them after onPopulateScene has built them.
     */
    private ButtonEntity giftizButton;
    private ButtonEntity relaxEasyButton;
    private ButtonEntity relaxMediumButton;
    private ButtonEntity relaxHardButton;
    /**
     * Package-private popup holding the difficulty row and the grid-size buttons; created in
     * onPopulateScene and shown by onSceneCreated when popupOpen is set.
     */
    GenericPopup difficultyPopup;

    /**
     * Static initialisers run in textual order, so LAYER_BACKGROUND gets 0, LAYER_FOREGROUND gets
     * 1 and layerCounter ends at 2; another constant declared after them would take 2.
     */
    private static int layerCounter = 0;
    private static final int LAYER_BACKGROUND = layerCounter++;
    private static final int LAYER_FOREGROUND = layerCounter++;

    protected MainScene(Context context) {
        super(context);
    }

    /**
     * Sets popupOpen so that the next onSceneCreated opens the difficulty popup, and returns this
     * scene.
     */
    protected final MainScene getCurrentUser() {
        this.popupOpen = true;
        return this;
    }

    /**
     * These four lists declare the textures, texture packs, fonts and sounds the scene works with;
     * getManagedTextureHandles returns FontId font types, and each font onPopulateScene uses, such
     * as UI_WHITE_24_SH for long labels, is in that list.
     */
    @Override
    public final List getManagedTextures() {
        return Arrays.asList(GameSprite.BG_MAIN.getTexture());
    }

    @Override
    public final List getManagedTexturePacks() {
        return Arrays.asList(TextPackResource.MISC.getResource(), TextPackResource.IAP.getResource(), TextPackResource.ACHIEVS_ONE.getResource(), TextPackResource.ACHIEVS_TWO.getResource(), TextPackResource.DIFFICULTY.getResource(), TextPackResource.ABOUT.getResource(), TextPackResource.MAIN.getResource());
    }

    @Override
    public final List getManagedTextureHandles() {
        return Arrays.asList(FontId.UI_WHITE_18_SH.getFontType(), FontId.UI_WHITE_20.getFontType(), FontId.UI_WHITE_24_SH.getFontType(), FontId.UI_LTBLUE_25_SH.getFontType(), FontId.UI_WHITE_28_SH.getFontType(), FontId.UI_GOLD_32.getFontType(), FontId.UI_LTBLUE_28_SH.getFontType());
    }

    @Override
    public final List getSafeSounds() {
        return Arrays.asList(AudioResource.SOUND_UI_BTN_DEFAULT.getResource(), AudioResource.SOUND_NEW_ACHIEVEMENT.getResource());
    }

    /**
     * Order matters here: each main button's y depends on the button built before it, and
     * refreshGridSizeButtons at the end needs difficultyPopup and all three difficulty buttons to
     * exist.
     */
    @Override
    public final void onPopulateScene() {
        final org.andengine.c.f.e background = new org.andengine.c.f.e(0, 0, TextureManager.getTextureRegion(GameSprite.BG_MAIN.getTexture()), getVertexBufferObjectManager());
        addLayer(LAYER_BACKGROUND, background, LAYER_BACKGROUND);
        // The next line reads h_4 after this resize and shifts by -(h_4 - offsetX) / 2; for
        // example, h_4 600 with offsetX 480 gives -60.
        EngineUtils.resizeInInnerBox(background, AndEngineConfig.offsetX, AndEngineConfig.offsetY);
        background.b(-(background.h_4 - AndEngineConfig.offsetX) / 2, 0);

        // Built on the background with TileType.BLUE; setRainbow(true) is applied only when the
        // player data reports allLevelsFinished.
        this.themeBackground = new CharGenerator(background, false, TileType.BLUE, this.getVertexBufferObjectManager());
        if (this.playerData.getUserData().allLevelsFinished) {
            this.themeBackground.setRainbow(true);
        }
        this.a(this.themeBackground);
        this.playerData.getUserData();

        createLayer(LAYER_FOREGROUND, LAYER_FOREGROUND);
        final org.andengine.c.f.e mainTitle = new org.andengine.c.f.e(0, 0, TextureManager.getTextureRegion(GameSprite.TITLE_LARGE.getTexture()), getVertexBufferObjectManager());
        EngineUtils.centerXInCamera(mainTitle);
        dispatchLayerTouch(LAYER_FOREGROUND, mainTitle);
        mainTitle.i(0.9f);
        mainTitle.a(new org.andengine.c.a.q(1.0f, 0.9f, 1.0f, org.andengine.d.h.a.e.a()));

        // Its y is mainTitle.i minus 16; each later main button's y is ad() of the button above
        // plus 80, so moving or removing one block shifts every button after it.
        final ButtonEntity relaxModeButton = new ButtonEntity(0, mainTitle.i - 16, GameSprite.BUTTON_MAIN_RELAX.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        relaxModeButton.setText(activity.getString(R.string.mode_casual_btn), FontId.UI_WHITE_28_SH.getFontType());
        relaxModeButton.getText().createShadow();
        relaxModeButton.setClickCallback(new ResetBoardAction(this));
        EngineUtils.centerXInCamera(relaxModeButton);
        a((org.andengine.c.d.d) relaxModeButton);
        dispatchLayerTouch(LAYER_FOREGROUND, relaxModeButton);

        final ButtonEntity challengeModeButton = new ButtonEntity(0, relaxModeButton.ad() + 80f, GameSprite.BUTTON_MAIN_CHALLENGE.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        challengeModeButton.setText(activity.getString(R.string.mode_challenge_btn), FontId.UI_WHITE_28_SH.getFontType());
        challengeModeButton.getText().createShadow();
        // Labels over ten characters keep the 28 font here but are re-centred with
        // EngineUtils.centerX between ac() + 56 and ac() + h_4 of the button; a ten-character
        // label is left as set.
        if (activity.getString(R.string.mode_challenge_btn).length() > 10) {
            EngineUtils.centerX(challengeModeButton.getText(), challengeModeButton.ac() + 56, challengeModeButton.ac() + challengeModeButton.h_4);
        }
        challengeModeButton.setClickCallback(new ShowWorldsScene(this));
        EngineUtils.centerXInCamera(challengeModeButton);
        a((org.andengine.c.d.d) challengeModeButton);
        dispatchLayerTouch(LAYER_FOREGROUND, challengeModeButton);

        // Shared by the community and high-score buttons: a getEarnedCount of 0 leaves both
        // disabled, and any positive count enables them.
        final boolean atLeastOneCompleted = this.levelRepository.getEarnedCount() > 0;

        final ButtonEntity communityModeButton = new ButtonEntity(0, challengeModeButton.ad() + 80f, GameSprite.BUTTON_MAIN_COMMUNITY.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        // Unlike the challenge button, a label over ten characters here also drops to the 24 font
        // before the same re-centring; the high-score button below follows this pattern.
        if (activity.getString(R.string.mode_community_btn).length() > 10) {
            communityModeButton.setText(activity.getString(R.string.mode_community_btn), FontId.UI_WHITE_24_SH.getFontType());
            EngineUtils.centerX(communityModeButton.getText(), communityModeButton.ac() + 56, communityModeButton.ac() + communityModeButton.h_4);
        } else {
            communityModeButton.setText(activity.getString(R.string.mode_community_btn), FontId.UI_WHITE_28_SH.getFontType());
        }
        communityModeButton.getText().createShadow();
        communityModeButton.setClickCallback(new ShowCommunitySelection(this));
        communityModeButton.setDisabled(!atLeastOneCompleted);
        EngineUtils.centerXInCamera(communityModeButton);
        a((org.andengine.c.d.d) communityModeButton);
        dispatchLayerTouch(LAYER_FOREGROUND, communityModeButton);

        final ButtonEntity editorModeButton = new ButtonEntity(0, communityModeButton.ad() + 80f, GameSprite.BUTTON_MAIN_EDITOR.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        editorModeButton.setText(activity.getString(R.string.editor_btn), FontId.UI_WHITE_28_SH.getFontType());
        editorModeButton.getText().createShadow();
        editorModeButton.setClickCallback(new ShowEditorSelection(this));
        // Disabled while the last finished challenge level index is 0 or negative, so an index of
        // 1 or more is needed to enable it.
        editorModeButton.setDisabled((this.playerData.getLastFinishedLevelIndexChallenge() <= 0));
        EngineUtils.centerXInCamera(editorModeButton);
        this.a((org.andengine.c.d.d) editorModeButton);
        this.dispatchLayerTouch(LAYER_FOREGROUND, editorModeButton);

        final ButtonEntity highscoresButton = new ButtonEntity(0, editorModeButton.ad() + 80f, GameSprite.BUTTON_MAIN_HIGHSCORES.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        if (activity.getString(R.string.globalScores_btn).length() > 10) {
            highscoresButton.setText(activity.getString(R.string.globalScores_btn), FontId.UI_WHITE_24_SH.getFontType());
            EngineUtils.centerX(highscoresButton.getText(), highscoresButton.ac() + 56, highscoresButton.ac() + highscoresButton.h_4);
        } else {
            highscoresButton.setText(activity.getString(R.string.globalScores_btn), FontId.UI_WHITE_28_SH.getFontType());
        }
        highscoresButton.getText().createShadow();
        highscoresButton.setClickCallback(new ShowHighscores(this));
        highscoresButton.setDisabled(!atLeastOneCompleted);
        EngineUtils.centerXInCamera(highscoresButton);
        a((org.andengine.c.d.d) highscoresButton);
        dispatchLayerTouch(LAYER_FOREGROUND, highscoresButton);

        final ButtonEntity achievementsButton = new ButtonEntity(0, highscoresButton.ad() + 80f, GameSprite.BUTTON_MAIN_ACHIEVS.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        achievementsButton.setText(activity.getString(R.string.achievements_btn), FontId.UI_WHITE_28_SH.getFontType());
        achievementsButton.getText().createShadow();
        achievementsButton.setClickCallback(new ShowAchievements(this));
        EngineUtils.centerXInCamera(achievementsButton);
        a((org.andengine.c.d.d) achievementsButton);
        // Uses the static Achievements.getAchievedCount() rather than gameSettings; a count of 0
        // disables the button.
        achievementsButton.setDisabled(Achievements.getAchievedCount() == 0);
        dispatchLayerTouch(LAYER_FOREGROUND, achievementsButton);

        final ButtonEntity settingsButton = new ButtonEntity(0, achievementsButton.ad() + 80f, GameSprite.BUTTON_MAIN_SETTINGS.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        settingsButton.setText(activity.getString(R.string.settings_btn), FontId.UI_WHITE_28_SH.getFontType());
        settingsButton.getText().createShadow();
        settingsButton.setClickCallback(new ShowSettings(this));
        EngineUtils.centerXInCamera(settingsButton);
        a((org.andengine.c.d.d) settingsButton);
        dispatchLayerTouch(LAYER_FOREGROUND, settingsButton);

        final ButtonEntity shareButton = new ButtonEntity(0, 0, GameSprite.BUTTON_SHARE.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        // Share, shop and Giftiz buttons each take y as offsetY minus their own i, so all three
        // are placed against offsetY rather than against the column above; shop sits at x offsetX
        // - 64 and Giftiz is centred.
        shareButton.f(AndEngineConfig.offsetY - shareButton.i);
        shareButton.setClickCallback(new MainSceneShareListener(this));
        a((org.andengine.c.d.d) shareButton);
        dispatchLayerTouch(LAYER_FOREGROUND, shareButton);

        shopButton = new ButtonEntity(AndEngineConfig.offsetX - 64, 0, GameSprite.BUTTON_SHOP.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        shopButton.f(AndEngineConfig.offsetY - shopButton.i);
        shopButton.setClickCallback(new MainSceneBackListener(this));
        a((org.andengine.c.d.d) shopButton);
        shopButton.i(true);
        dispatchLayerTouch(LAYER_FOREGROUND, shopButton);

        giftizButton = new ButtonEntity(0, 0, GameSprite.GIFTIZ_LOGO.getTexture(), this.getVertexBufferObjectManager(), (byte) 0);
        giftizButton.f(AndEngineConfig.offsetY - giftizButton.i);
        EngineUtils.centerXInCamera(giftizButton);
        giftizButton.setClickCallback(new MainSceneStoreListener(this));
        giftizButton.i(true);
        a((org.andengine.c.d.d) giftizButton);
        // Runs only after giftizButton exists, since it dereferences the button to pick its
        // texture or hide it from the Giftiz SDK state.
        updateGiftizButton();
        dispatchLayerTouch(LAYER_FOREGROUND, giftizButton);

        // Database load/save buttons, only shown when the device check passes
        if (EngineUtils.isDeviceInList(activity.getBaseContext(), GameConfig.encodedIds)) {

            // Both debug buttons take y shareButton.ad() - 30 and x 0, then are passed together,
            // writeDbButton first, to spreadHorizontally across 0 to offsetX.
            final ButtonEntity readDbButton = new ButtonEntity(0, shareButton.ad() - 30, GameSprite.BUTTON_MENU.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            readDbButton.setText("Load DB", FontId.UI_WHITE_24_SH.getFontType());
            readDbButton.getText().createShadow();
            readDbButton.b_(120f);
            readDbButton.setClickCallback(new MainSceneRestoreDbListener(this));
            a((org.andengine.c.d.d) readDbButton);
            dispatchLayerTouch(LAYER_FOREGROUND, readDbButton);

            final ButtonEntity writeDbButton = new ButtonEntity(0, shareButton.ad() - 30, GameSprite.BUTTON_MENU.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            writeDbButton.setText("Save DB", FontId.UI_WHITE_24_SH.getFontType(), true);
            writeDbButton.getText().createShadow();
            writeDbButton.b_(120f);
            writeDbButton.setClickCallback(new MainSceneBackupDbListener(this));
            a((org.andengine.c.d.d) writeDbButton);
            EngineUtils.spreadHorizontally(Arrays.asList(writeDbButton, readDbButton), 0, AndEngineConfig.offsetX, false);
            dispatchLayerTouch(LAYER_FOREGROUND, writeDbButton);
        }

        // Sized from offsetX * 11 / 12 and offsetY * 31 / 40 and titled with the casual-mode
        // label; for example, offsetX 480 gives 440.
        this.difficultyPopup = new GenericPopup(this, AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 31 / 40, activity.getString(R.string.mode_casual_btn));
        this.difficultyPopup.attachAnimated();

        final ButtonEntity relaxInfoButton = new ButtonEntity(0, 0, GameSprite.BUTTON_INFO.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        relaxInfoButton.setClickCallback(new ShowRelaxModeHelp(this));
        // setRightButton puts the info button in the popup's right slot; its ShowRelaxModeHelp
        // callback gets this scene.
        difficultyPopup.setRightButton(relaxInfoButton);

        final ShadowedText difficultyLabel = new ShadowedText(0, 4, FontId.UI_WHITE_28_SH.getFontType(), activity.getString(R.string.difficulty_label), getVertexBufferObjectManager());
        difficultyPopup.attachToFrame(difficultyLabel);
        EngineUtils.centerOnX(difficultyLabel, difficultyPopup.middleCenter);
        // The three difficulty buttons share this y: ad() of the label plus eight tenths of its i,
        // so ad() 40 and i 30 give 64.
        final float difficultyBtnY = difficultyLabel.ad() + (difficultyLabel.i * 8 / 10f);
        relaxEasyButton = new ButtonEntity(0, difficultyBtnY, GameSprite.BUTTON_RELAX_EASY.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        relaxEasyButton.setClickCallback(new SetEasyDifficulty(this));
        relaxEasyButton.i(true);
        // Each difficulty button goes through both difficultyPopup.a and attachToFrame, the same
        // pair of calls refreshGridSizeButtons uses for the grid buttons.
        difficultyPopup.a((org.andengine.c.d.d) relaxEasyButton);
        difficultyPopup.attachToFrame((c_2) relaxEasyButton);
        relaxMediumButton = new ButtonEntity(0, difficultyBtnY, GameSprite.BUTTON_RELAX_MEDIUM.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        relaxMediumButton.setClickCallback(new SetMediumDifficulty(this));
        relaxMediumButton.i(true);
        difficultyPopup.a((org.andengine.c.d.d) relaxMediumButton);
        difficultyPopup.attachToFrame((c_2) relaxMediumButton);
        relaxHardButton = new ButtonEntity(0, difficultyBtnY, GameSprite.BUTTON_RELAX_HARD.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        relaxHardButton.setClickCallback(new SetHardDifficulty(this));
        relaxHardButton.i(true);
        difficultyPopup.a((org.andengine.c.d.d) relaxHardButton);
        difficultyPopup.attachToFrame((c_2) relaxHardButton);

        // The three buttons are spread over 0 to the popup width, in easy, medium, hard order.
        EngineUtils.spreadHorizontally(Arrays.asList(relaxEasyButton, relaxMediumButton, relaxHardButton), 0, difficultyPopup.getWidth(), false);


        // Its y is ad() plus i of relaxHardButton, tying the label to the difficulty row's
        // position.
        final ShadowedText gridSizeLabel = new ShadowedText(0, relaxHardButton.ad() + relaxHardButton.i, FontId.UI_WHITE_28_SH.getFontType(), activity.getString(R.string.gridSize_label), getVertexBufferObjectManager());
        difficultyPopup.attachToFrame(gridSizeLabel);
        EngineUtils.centerOnX(gridSizeLabel, difficultyPopup.middleCenter);

        final boolean mediumEarned = this.levelRepository.hasEarnedAny(LevelSource.RANDOM, Difficulty.MEDIUM);
        final boolean hardEarned = this.levelRepository.hasEarnedAny(LevelSource.RANDOM, Difficulty.HARD);
        // The popup opens on the hardest random difficulty with any earned entry: hard earned
        // gives HARD whether or not medium is, medium alone gives MEDIUM, and neither gives EASY.
        final Difficulty preferredDifficulty = hardEarned ? Difficulty.HARD : mediumEarned ? Difficulty.MEDIUM : Difficulty.EASY;

        // Builds the first grid and also sets the enabled state of the three difficulty buttons,
        // none of which had setDisabled called above.
        this.refreshGridSizeButtons(preferredDifficulty);
        this.aq();
    }

    @Override
    public final void onSceneCreated() {
        SoundManagerHelper.playMusic(activity, AudioResource.MUSIC_MENUS.getResource());
        this.themeBackground.startGeneration();
        AdManager.getInstance().setAdVisible(activity, false);
        if (this.popupOpen) {
            this.difficultyPopup.show();
        }
        FlurryAgent.onPageView();
    }

    @Override
    public final void goBack() {
        final GenericConfirmationPopup closePopup = new GenericConfirmationPopup(this, AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 3 / 10, activity.getString(R.string.popup_exit_title), activity.getString(R.string.popup_exit_content));
        closePopup.setCallback(new MainSceneConfirmCallback(this));
        closePopup.show();
    }

    @Override
    public final void onUnloadScene() {
        // themeBackground is only set in onPopulateScene, so it is null when the scene was never
        // populated.
        if (themeBackground != null) {
            this.themeBackground.destroy();
        }
    }

    /**
     * Can be called again after onPopulateScene to refresh the Giftiz button; before that,
     * giftizButton is null and the switch throws a NullPointerException.
     */
    public final void updateGiftizButton() {
        BaseActivity activity = this.activity;
        com.purplebrain.giftiz.sdk.util.DebugLog.log(activity, "Inner.getButtonStatus Called");
        com.purplebrain.giftiz.sdk.GiftizButtonStatus status;
        // Status checks run in priority order: a disabled SDK hides the button even if a mission
        // is complete, a complete offline mission wins over a badge, and the naked logo is the
        // fallback.
        if (!com.purplebrain.giftiz.sdk.GiftizSdk.isEnabled()) {
            status = com.purplebrain.giftiz.sdk.GiftizButtonStatus.ButtonInvisible;
        } else if (com.purplebrain.giftiz.sdk.util.OfflineMissionStore.isMissionComplete(activity)) {
            status = com.purplebrain.giftiz.sdk.GiftizButtonStatus.ButtonWarning;
        } else if (com.purplebrain.giftiz.sdk.util.UserSession.hasBadge(activity)) {
            status = com.purplebrain.giftiz.sdk.GiftizButtonStatus.ButtonBadge;
        } else {
            status = com.purplebrain.giftiz.sdk.GiftizButtonStatus.ButtonNaked;
        }
        // ButtonInvisible calls g(false) and disables the button; the naked, badge and default
        // (warning) cases each swap in their logo texture, then call g(true) and enable it.
        switch (status) {
            case ButtonInvisible:
                this.giftizButton.g(false);
                this.giftizButton.setEnabled(false);
                break;
            case ButtonNaked:
                this.giftizButton.setTextureType(GameSprite.GIFTIZ_LOGO.getTexture(), getVertexBufferObjectManager());
                this.giftizButton.g(true);
                this.giftizButton.setEnabled(true);
                break;
            case ButtonBadge:
                this.giftizButton.setTextureType(GameSprite.GIFTIZ_LOGO_BADGE.getTexture(), getVertexBufferObjectManager());
                this.giftizButton.g(true);
                this.giftizButton.setEnabled(true);
                break;
            default:
                this.giftizButton.setTextureType(GameSprite.GIFTIZ_LOGO_WARNING.getTexture(), getVertexBufferObjectManager());
                this.giftizButton.g(true);
                this.giftizButton.setEnabled(true);
                break;
        }
        // The guard avoids building the log string when info logging is off.
        if (MisaTorLogger.isInfoEnabled())
            MisaTorLogger.infoWithTag(TAG, "updateGiftizButton() Giftiz button updated for status='" + status + "'.");
    }

    /**
     * Rebuilds the grid-size buttons for one difficulty and re-evaluates the three difficulty
     * buttons; the button of the difficulty passed in is always disabled.
     */
    void refreshGridSizeButtons(final Difficulty difficulty) {
        // On a repeat call the old buttons are passed to difficultyPopup.b and
        // EntityDetacher.detach before the list is replaced; on the first call the list is null
        // and this step is skipped.
        if (this.gridSizeButtons != null) {
            for (ButtonEntity gridSizeButton : (List<ButtonEntity>) this.gridSizeButtons) {
                this.difficultyPopup.b((org.andengine.c.d.d) (org.andengine.c.d.d) gridSizeButton);
            }
            EntityDetacher.detach(this.gridSizeButtons);
        }

        // Read again on each call rather than reused from onPopulateScene, so each rebuild sees
        // the repository's current earned state.
        final boolean mediumEarned = this.levelRepository.hasEarnedAny(LevelSource.RANDOM, Difficulty.MEDIUM);
        final boolean hardEarned = this.levelRepository.hasEarnedAny(LevelSource.RANDOM, Difficulty.HARD);

        // Easy is disabled only while it is current; medium and hard are also disabled until
        // earned. For example, MEDIUM current with hard unearned leaves easy enabled and disables
        // medium and hard.
        this.relaxEasyButton.setDisabled((Difficulty.EASY.equals(difficulty)));
        this.relaxMediumButton.setDisabled(!mediumEarned || (Difficulty.MEDIUM.equals(difficulty)));
        this.relaxHardButton.setDisabled(!hardEarned || (Difficulty.HARD.equals(difficulty)));

        // EASY maps to the valid sprite, MEDIUM to yellow, and any other value, HARD included, to
        // red.
        final GameSprite buttonGs = (Difficulty.EASY.equals(difficulty)) ? GameSprite.BUTTON_POPUP_SMALL_VALID : (Difficulty.MEDIUM.equals(difficulty)) ? GameSprite.BUTTON_POPUP_SMALL_YELLOW : GameSprite.BUTTON_POPUP_SMALL_RED;

        final List earnedLevelSizes = this.levelRepository.getEarnedLevelSizes(LevelSource.RANDOM, difficulty);
        this.gridSizeButtons = new ArrayList<ButtonEntity>();
        // One button per BoardSize preset, each disabled unless its size is in earnedLevelSizes
        // for random levels at this difficulty; its callback is a StartRandomGame holding that
        // size and difficulty.
        for (BoardSize boardSize : BoardSize.getPresets()) {
            final ButtonEntity gridSizeButton = new ButtonEntity(0, 150, buttonGs.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            gridSizeButton.setText(boardSize.toString(), FontId.UI_WHITE_28_SH.getFontType());
            gridSizeButton.getText().createShadow();
            gridSizeButton.setClickCallback(new StartRandomGame(this, boardSize, difficulty));
            gridSizeButton.setDisabled(!earnedLevelSizes.contains(boardSize));
            difficultyPopup.attachToFrame((c_2) gridSizeButton);
            difficultyPopup.a((org.andengine.c.d.d) gridSizeButton);
            this.gridSizeButtons.add(gridSizeButton);
        }

        // Lays out the whole new list in one call across 0 to the popup width, after every button
        // has been added.
        EngineUtils.arrangeInGrid(this.gridSizeButtons, 0, difficultyPopup.getWidth(), false, 5, 3);
    }
}
