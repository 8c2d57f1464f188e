/*
 * Builds a four-page help menu in which each topic button hands the scene to its own click
 * callback, and keeps the bottom buttons placed around the ad banner. The getters list the
 * textures, texture packs, fonts and sounds the scene declares. onPopulateScene then builds the
 * background, the overlay, the title, the close and shop buttons and a paged scroll, and it reads
 * gameData and unlockState, so both must be set before it runs. Most topic buttons start disabled
 * unless a matching TutorialType is marked in the seen status or a per-button progress bound is
 * met. onSceneCreated and onUnloadScene start and destroy the overlay made during population,
 * goBack opens SettingsScene, and onSceneEvent lowers the two bottom buttons when an ad_free
 * purchase arrives.
 */
package com.misator.games.megaflux.scenes;

import static com.misator.engine.andengine.AndEngineConfig.offsetX;
import static com.misator.engine.andengine.AndEngineConfig.offsetY;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.PagedScrollEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.engine.managers.billing.server.BillingEvent;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.BaseTutorialManager;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.catalog.TutorialType;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.levels.TileType;

import java.util.Arrays;
import java.util.List;

import org.andengine.c.f.e;

/**
 * Of the widgets, only helpOverlay, shopButton and closeButton are kept in fields, because
 * onSceneCreated, onUnloadScene and onSceneEvent reach them after onPopulateScene returns. Every
 * other widget lives in a local of onPopulateScene.
 */
public class HelpScene extends BaseLayeredScene {
    /**
     * Read in onPopulateScene for the user data (the ad-free flag and allLevelsFinished) and for
     * the last finished challenge level. It is not null-checked there, so it must be assigned
     * before population.
     */
    protected GameDatabase gameData;
    /**
     * Source of the seen status that decides which tutorial buttons start enabled. onPopulateScene
     * queries it once, with every TutorialType value.
     */
    protected BaseTutorialManager unlockState;
    protected Achievements gameTextures;
    /**
     * Created in onPopulateScene and used by onSceneCreated without a null check, so
     * onSceneCreated relies on population having run first.
     */
    private CharGenerator helpOverlay;
    /**
     * Held in a field so onSceneEvent can move the button after population. The close button below
     * is kept for the same reason.
     */
    private ButtonEntity shopButton;
    private ButtonEntity closeButton;

    /**
     * Only passes the context to BaseLayeredScene. No widget exists until onPopulateScene runs.
     */
    protected HelpScene(final Context context) {
        super(context);
    }

    @Override
    public final List getManagedTextures() {
        // Arrays.asList gives a fixed-size list, so callers can read it but not add to it. BG_MAIN
        // is the only texture here, and it is the one the background in onPopulateScene is built
        // from.
        return Arrays.asList(GameSprite.BG_MAIN.getTexture());
    }

    @Override
    public final List getManagedTexturePacks() {
        // Returns seven texture packs. As with the other getters, a new fixed-size list is built
        // on each call.
        return Arrays.asList(TextPackResource.MISC.getResource(), TextPackResource.IAP.getResource(), TextPackResource.ACHIEVS_ONE.getResource(), TextPackResource.ACHIEVS_TWO.getResource(), TextPackResource.DIFFICULTY.getResource(), TextPackResource.TILES_ONE.getResource(), TextPackResource.TILES_TWO.getResource());
    }

    @Override
    public final List getManagedTextureHandles() {
        // Eight font types are returned. The text drawn in this class uses TITLE_LTBLUE_48 for the
        // title and UI_WHITE_24_SH for the button captions and page labels.
        return Arrays.asList(FontId.UI_WHITE_18_SH.getFontType(), FontId.UI_WHITE_20.getFontType(), FontId.UI_WHITE_24_SH.getFontType(),
                FontId.UI_WHITE_28_SH.getFontType(), FontId.UI_GOLD_32.getFontType(), FontId.UI_LTBLUE_28_SH.getFontType(), FontId.UI_LTBLUE_25_SH.getFontType(), FontId.TITLE_LTBLUE_48.getFontType());
    }

    @Override
    public final List getSafeSounds() {
        // Five sound resources. The menu music that onSceneCreated plays is not among them; it is
        // passed straight to SoundManagerHelper.playMusic.
        return Arrays.asList(AudioResource.SOUND_UI_BTN_DEFAULT.getResource(), AudioResource.SOUND_NEW_ACHIEVEMENT.getResource(), AudioResource.SOUND_PROCESSOR_ACTIVATION.getResource(), AudioResource.SOUND_PROCESSOR_DEACTIVATION.getResource(), AudioResource.SOUND_PROCESSOR_INFECTION.getResource());
    }

    /**
     * Builds everything in one pass, in layers: the background on layer 0, then on layer 1 the
     * title, the close and shop buttons and the paged scroll. The scroll holds four pages of seven
     * topic rows each, set side by side one offsetX apart, with arrow buttons and a page label
     * along the bottom.
     */
    @Override
    public final void onPopulateScene() {
        // bg is built at the origin from BG_MAIN's texture region and then handed to addLayer as
        // layer 0, before it is resized and shifted.
        final e bg = new e(0, 0,
                TextureManager.getTextureRegion(GameSprite.BG_MAIN.getTexture()), getVertexBufferObjectManager());

        addLayer(0, bg, -1);
        // The resize to the offsetX by offsetY box comes before the shift below, because that
        // shift reads bg.h_4 after the resize.
        EngineUtils.resizeInInnerBox(bg, offsetX, offsetY);
        // The first argument is half the gap between bg.h_4 and offsetX, negated. For h_4 of 1000
        // and offsetX of 800 it is -100, and when h_4 equals offsetX it is 0.
        bg.b(-(bg.h_4 - offsetX) / 2f, 0f);

        // The overlay gets bg, false and TileType.YELLOW. Rainbow mode can only be switched on
        // below; it is never switched off here.
        helpOverlay = new CharGenerator(bg, false, TileType.YELLOW, getVertexBufferObjectManager());
        // When allLevelsFinished is false, the overlay keeps whatever rainbow state CharGenerator
        // starts with.
        if (gameData.getUserData().allLevelsFinished)
            helpOverlay.setRainbow(true);

        a(helpOverlay);
        // Layer 1 is created before the first dispatchLayerTouch(1, ...) call below. It holds the title,
        // both bottom buttons and the scroll.
        createLayer(1, 1);

        // The title sits at one fortieth of offsetY, which is 12 for offsetY 480. Its x stays 0
        // until centerXInCamera runs after it joins layer 1.
        final ShadowedText title = new ShadowedText(0, offsetY * 1 / 40, FontId.TITLE_LTBLUE_48.getFontType(), activity.getString(R.string.help_btn), this.getVertexBufferObjectManager());
        dispatchLayerTouch(1, title);
        EngineUtils.centerXInCamera(title);

        // The ad-free flag is read only once, here. A later purchase reaches the layout only
        // through onSceneEvent.
        final boolean adFree = gameData.getUserData().isAdFree();
        // The bottom buttons sit 64 above offsetY, plus the banner height when ads show. For
        // offsetY 480 and a banner of 50 their y is 366, and it is 416 when the player is ad-free.
        final float adBottomSpace = adFree ? 0f : AdManager.getInstance().getBannerHeight();
        closeButton = new ButtonEntity(0, offsetY - 64 - adBottomSpace, GameSprite.BUTTON_CLOSE.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        closeButton.e(5);
        // The callback receives this scene. What happens on click is defined in HelpRefreshAction.
        closeButton.setClickCallback(new HelpRefreshAction(this));
        // Both bottom buttons go through this.a and dispatchLayerTouch(1, ...), but unlike the
        // topic buttons they are never passed to scroll.a.
        this.a((org.andengine.c.d.d) closeButton);
        dispatchLayerTouch(1, closeButton);

        // The shop button mirrors the close button on the same row, at x = offsetX - 64.
        shopButton = new ButtonEntity(offsetX - 64, offsetY - 64 - adBottomSpace, GameSprite.BUTTON_SHOP.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        shopButton.e(5);
        shopButton.setClickCallback(new OpenMainActivityAction(this));
        this.a((org.andengine.c.d.d) shopButton);
        shopButton.g(true);
        dispatchLayerTouch(1, shopButton);

        // The scroll receives offsetX, six tenths of offsetY (288 for offsetY 480) and 4. The 4
        // matches the four page offsets, 0 to 3 times offsetX, used below.
        final PagedScrollEntity scroll = new PagedScrollEntity(activity, offsetX, offsetY * 6 / 10, 4, getVertexBufferObjectManager());
        dispatchLayerTouch(1, scroll);
        this.a((org.andengine.c.d.d) scroll);

        // Read once. Every level bound below compares against this same value, so a bound of 3
        // enables its button once lastLevel is 3 or more.
        final int lastLevel = gameData.getLastFinishedLevelIndexChallenge();
        // curY is the sum of title.ad() and title.i, and every page reuses it for its top row.
        // Rows step down by 75, so for curY 100 the seventh row is at 550.
        float curY = title.ad() + title.i;
        // SparseBooleanArray.get returns false for a missing key, so a TutorialType absent from
        // the seen status counts as unseen. Every lookup below uses the type's ordinal as the key.
        final SparseBooleanArray unlockedMapState = unlockState.seenStatus(TutorialType.values());

        // Page 1: basics
        final ButtonEntity titleButton = new ButtonEntity(0, curY, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        // Each topic button follows the same steps: set its caption and font, call c() on its
        // text, set the click callback, pass it to this.a and then scroll.a, and finally center it
        // across its page's width.
        titleButton.setText(activity.getString(R.string.goal_btn), FontId.UI_WHITE_24_SH.getFontType());
        titleButton.getText().c();

        titleButton.setClickCallback(new HelpIntroListener(this));
        a((org.andengine.c.d.d) titleButton);
        scroll.a(titleButton);
        // On page 1 the span is 0 to offsetX, so with offsetX 800 the button is centered about x
        // 400.
        EngineUtils.centerX(titleButton, 0, 0 + offsetX);

        final ButtonEntity objsButton = new ButtonEntity(0, curY + 75, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        objsButton.setText(activity.getString(R.string.controls_btn), FontId.UI_WHITE_24_SH.getFontType());
        objsButton.getText().c();

        objsButton.setClickCallback(new HelpControlsListener(this));
        a((org.andengine.c.d.d) objsButton);
        scroll.a(objsButton);
        EngineUtils.centerX(objsButton, 0, 0 + offsetX);

        final ButtonEntity editorComponentsBtn = new ButtonEntity(0, curY + 150, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        editorComponentsBtn.setText(activity.getString(R.string.pipe_selection_title), FontId.UI_WHITE_24_SH.getFontType());
        editorComponentsBtn.getText().c();

        editorComponentsBtn.setClickCallback(new HelpEditorPipesListener(this));
        a((org.andengine.c.d.d) editorComponentsBtn);
        scroll.a(editorComponentsBtn);
        EngineUtils.centerX(editorComponentsBtn, 0, 0 + offsetX);


        final ButtonEntity procComponentsBtn = new ButtonEntity(0, curY + 225, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        procComponentsBtn.setText(activity.getString(R.string.proc_selection_title), FontId.UI_WHITE_24_SH.getFontType());
        procComponentsBtn.getText().c();

        procComponentsBtn.setClickCallback(new HelpProcessorListener(this));
        a((org.andengine.c.d.d) procComponentsBtn);
        scroll.a(procComponentsBtn);
        EngineUtils.centerX(procComponentsBtn, 0, 0 + offsetX);

        final ButtonEntity compComponentsBtn = new ButtonEntity(0, curY + 300, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        compComponentsBtn.setText(activity.getString(R.string.comp_selection_title), FontId.UI_WHITE_24_SH.getFontType());
        compComponentsBtn.getText().c();

        compComponentsBtn.setClickCallback(new HelpComponentsListener(this));
        a((org.andengine.c.d.d) compComponentsBtn);
        scroll.a(compComponentsBtn);
        EngineUtils.centerX(compComponentsBtn, 0, 0 + offsetX);
        // The tutorial buttons share one rule: a button is disabled while none of its
        // TutorialType entries is set in unlockedMapState and lastLevel is below the bound, here
        // 3. Buttons with no setDisabled call, such as the four above on this page, keep whatever
        // state ButtonEntity gives them.
        compComponentsBtn.setDisabled(!unlockedMapState.get(TutorialType.COMPONENTS.ordinal()) && !unlockedMapState.get(TutorialType.COMPONENTS_PLACEMENT.ordinal()) && lastLevel < 3);

        // Like the first four rows of this page, this button has no setDisabled call.
        final ButtonEntity winBtn = new ButtonEntity(0, curY + 375, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        winBtn.setText(activity.getString(R.string.win_conditions_btn), FontId.UI_WHITE_24_SH.getFontType());
        winBtn.getText().c();
        winBtn.setClickCallback(new HelpWinListener(this));
        this.a((org.andengine.c.d.d) winBtn);
        scroll.a(winBtn);
        EngineUtils.centerX(winBtn, 0, 0 + offsetX);

        final ButtonEntity loseBtn = new ButtonEntity(0, curY + 450, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        loseBtn.setText(activity.getString(R.string.lose_conditions_btn), FontId.UI_WHITE_24_SH.getFontType());
        loseBtn.getText().c();
        loseBtn.setClickCallback(new HelpLoseListener(this));
        this.a((org.andengine.c.d.d) loseBtn);
        scroll.a(loseBtn);
        EngineUtils.centerX(loseBtn, 0, 0 + offsetX);
        // Trace: with neither LOSE flag set and lastLevel 1, 1 < 2 holds and the button is
        // disabled. lastLevel 2 enables it, and so does either flag alone.
        loseBtn.setDisabled(!unlockedMapState.get(TutorialType.LOSE_SHORTCIRCUIT.ordinal()) && !unlockedMapState.get(TutorialType.LOSE_NEGAFLUX.ordinal()) && lastLevel < 2);

        // Page 1 gets a next arrow but no previous one. The callback receives both the scene and
        // the scroll.
        final ButtonEntity nextBtn1 = new ButtonEntity(0, 0, GameSprite.BUTTON_NEXT.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        nextBtn1.setClickCallback(new HelpCancelAction(this, scroll));
        this.a((org.andengine.c.d.d) nextBtn1);
        // The next arrow is centered in a box from 16/25 to 21/25 of offsetX across, and from
        // 13/16 of offsetY to 14/16 of offsetY plus 4 down. For 800 by 480 that is x 512 to 672
        // and y 390 to 424.
        EngineUtils.centerInBounds(nextBtn1, 0 + offsetX * 16 / 25, 0 + offsetX * 21 / 25, offsetY * 13 / 16, offsetY * 14 / 16 + 4);
        scroll.a(nextBtn1);

        // The localized page word is fetched once and reused for all four labels, each followed by
        // its own n/4.
        String pageLabel = activity.getString(R.string.page_label);
        final ShadowedText label1 = new ShadowedText(0, 0, FontId.UI_WHITE_24_SH.getFontType(), pageLabel + " 1/4", this.getVertexBufferObjectManager());
        // The label spans the page's whole width in the same vertical band as the arrows, so it is
        // centered between them.
        EngineUtils.centerInBounds(label1, 0, 0 + offsetX, offsetY * 13 / 16, offsetY * 14 / 16 + 4);
        scroll.a(label1);

        // Page 2: components, placed one screen width to the right
        float pageShift = offsetX;
        // Page 2 repeats page 1's rows, but every centering span is moved right by pageShift. With
        // offsetX 800 the buttons center about x 1200.
        final ButtonEntity processorTypeBtn = new ButtonEntity(0, curY, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        processorTypeBtn.setText(activity.getString(R.string.proc_infected_selection_title), FontId.UI_WHITE_24_SH.getFontType());
        processorTypeBtn.getText().c();

        processorTypeBtn.setClickCallback(new ProcessorInfectedHelpAction(this));
        a((org.andengine.c.d.d) processorTypeBtn);
        scroll.a(processorTypeBtn);
        EngineUtils.centerX(processorTypeBtn, pageShift, offsetX + pageShift);
        // There is only one flag here, PROCESSOR_INFECTED, with a bound of 9. So lastLevel 8
        // without the flag keeps the button disabled.
        processorTypeBtn.setDisabled(!unlockedMapState.get(TutorialType.PROCESSOR_INFECTED.ordinal()) && lastLevel < 9);


        final ButtonEntity genBtn = new ButtonEntity(0, curY + 75, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        genBtn.setText(activity.getString(R.string.comp_generator_label), FontId.UI_WHITE_24_SH.getFontType());
        genBtn.getText().c();
        genBtn.setClickCallback(new EditorGeneratorHelpAction(this));
        this.a((org.andengine.c.d.d) genBtn);
        scroll.a(genBtn);
        // This row has no setDisabled call, so it keeps ButtonEntity's own state.
        EngineUtils.centerX(genBtn, pageShift, offsetX + pageShift);

        final ButtonEntity revBtn = new ButtonEntity(0, curY + 150, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        revBtn.setText(activity.getString(R.string.comp_reverser_label), FontId.UI_WHITE_24_SH.getFontType());
        revBtn.getText().c();
        revBtn.setClickCallback(new ReverserHelpAction(this));
        this.a((org.andengine.c.d.d) revBtn);
        scroll.a(revBtn);
        EngineUtils.centerX(revBtn, pageShift, offsetX + pageShift);
        // Either reverser flag enables the button, and so does lastLevel 3 or more.
        revBtn.setDisabled(!unlockedMapState.get(TutorialType.REVERSER_NORMAL.ordinal()) && !unlockedMapState.get(TutorialType.REVERSER_ENCRYPTED.ordinal()) && lastLevel < 3);

        final ButtonEntity decBtn = new ButtonEntity(0, curY + 225, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        decBtn.setText(activity.getString(R.string.comp_unzipper_label), FontId.UI_WHITE_24_SH.getFontType());
        decBtn.getText().c();
        decBtn.setClickCallback(new EditorDecoderHelpAction(this));
        this.a((org.andengine.c.d.d) decBtn);
        scroll.a(decBtn);
        EngineUtils.centerX(decBtn, pageShift, offsetX + pageShift);
        // Without EDITOR_DECODER set, lastLevel must reach 6.
        decBtn.setDisabled(!unlockedMapState.get(TutorialType.EDITOR_DECODER.ordinal()) && lastLevel < 6);

        final ButtonEntity capacitorBtn = new ButtonEntity(0, curY + 300, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        capacitorBtn.setText(activity.getString(R.string.comp_capacitor_label), FontId.UI_WHITE_24_SH.getFontType());
        capacitorBtn.getText().c();
        capacitorBtn.setClickCallback(new CapacitorHelpAction(this));
        this.a((org.andengine.c.d.d) capacitorBtn);
        scroll.a(capacitorBtn);
        EngineUtils.centerX(capacitorBtn, pageShift, offsetX + pageShift);
        // Any one of the three capacitor types being set enables the button, as does lastLevel
        // reaching 9.
        capacitorBtn.setDisabled(!unlockedMapState.get(TutorialType.CAPACITOR_SUPERFLUX.ordinal()) && !unlockedMapState.get(TutorialType.CAPACITOR_ENCRYPT.ordinal()) && !unlockedMapState.get(TutorialType.CAPACITOR_WEAK.ordinal()) && lastLevel < 9);

        final ButtonEntity heatsinkBtn = new ButtonEntity(0, curY + 375, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        heatsinkBtn.setText(activity.getString(R.string.comp_heatsink_label), FontId.UI_WHITE_24_SH.getFontType());
        heatsinkBtn.getText().c();
        heatsinkBtn.setClickCallback(new HeatsinkHelpAction(this));
        this.a((org.andengine.c.d.d) heatsinkBtn);
        scroll.a(heatsinkBtn);
        EngineUtils.centerX(heatsinkBtn, pageShift, offsetX + pageShift);
        // Without HEATSINK set, lastLevel must reach 13.
        heatsinkBtn.setDisabled(!unlockedMapState.get(TutorialType.HEATSINK.ordinal()) && lastLevel < 13);

        final ButtonEntity genInfectedBtn = new ButtonEntity(0, curY + 450, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        genInfectedBtn.setText(activity.getString(R.string.comp_generator_infected_label), FontId.UI_WHITE_24_SH.getFontType());
        genInfectedBtn.getText().c();
        genInfectedBtn.setClickCallback(new GeneratorInfectedHelpAction(this));
        this.a((org.andengine.c.d.d) genInfectedBtn);
        scroll.a(genInfectedBtn);
        EngineUtils.centerX(genInfectedBtn, pageShift, offsetX + pageShift);
        // Without GENERATOR_INFECTED set, lastLevel must reach 27.
        genInfectedBtn.setDisabled(!unlockedMapState.get(TutorialType.GENERATOR_INFECTED.ordinal()) && lastLevel < 27);

        // Middle pages get both arrows. The previous arrow's box runs from 4/25 to 9/25 of
        // offsetX, mirroring the next arrow's 16/25 to 21/25.
        final ButtonEntity prevBtn2 = new ButtonEntity(0, 0, GameSprite.BUTTON_BACK.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        prevBtn2.setClickCallback(new HelpConfirmAction(this, scroll));
        this.a((org.andengine.c.d.d) prevBtn2);
        // For page 2 with offsetX 800, this box runs from x 928 to 1088.
        EngineUtils.centerInBounds(prevBtn2, 0 + pageShift + offsetX * 4 / 25, 0 + pageShift + offsetX * 9 / 25, offsetY * 13 / 16, offsetY * 14 / 16 + 4);
        scroll.a(prevBtn2);

        final ButtonEntity nextBtn2 = new ButtonEntity(0, 0, GameSprite.BUTTON_NEXT.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        nextBtn2.setClickCallback(new HelpDismissAction(this, scroll));
        this.a((org.andengine.c.d.d) nextBtn2);
        // For page 2 with offsetX 800, the next arrow's box runs from x 1312 to 1472.
        EngineUtils.centerInBounds(nextBtn2, 0 + pageShift + offsetX * 16 / 25, 0 + pageShift + offsetX * 21 / 25, offsetY * 13 / 16, offsetY * 14 / 16 + 4);
        scroll.a(nextBtn2);

        final ShadowedText label2 = new ShadowedText(0, 0, FontId.UI_WHITE_24_SH.getFontType(), pageLabel + " 2/4", this.getVertexBufferObjectManager());
        EngineUtils.centerInBounds(label2, 0 + pageShift, 0 + pageShift + offsetX, offsetY * 13 / 16, offsetY * 14 / 16 + 4);
        scroll.a(label2);

        // Page 3
        pageShift = offsetX * 2;
        // Page 3 starts at twice offsetX, so it spans 1600 to 2400 for offsetX 800.
        final ButtonEntity emitterBtn = new ButtonEntity(0, curY, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        emitterBtn.setText(activity.getString(R.string.comp_radioemitter_label), FontId.UI_WHITE_24_SH.getFontType());
        emitterBtn.getText().c();
        emitterBtn.setClickCallback(new EmitterHelpAction(this));
        this.a((org.andengine.c.d.d) emitterBtn);
        scroll.a(emitterBtn);
        EngineUtils.centerX(emitterBtn, pageShift, offsetX + pageShift);
        // The emitter and receiver buttons share the bound 22, each with its own pair of flags.
        emitterBtn.setDisabled(!unlockedMapState.get(TutorialType.EDITOR_EMITTER.ordinal()) && !unlockedMapState.get(TutorialType.EMITTER_STRENGTH.ordinal()) && lastLevel < 22);


        final ButtonEntity receiverBtn = new ButtonEntity(0, curY + 75, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        receiverBtn.setText(activity.getString(R.string.comp_radioreceiver_label), FontId.UI_WHITE_24_SH.getFontType());
        receiverBtn.getText().c();
        receiverBtn.setClickCallback(new ReceiverHelpAction(this));
        this.a((org.andengine.c.d.d) receiverBtn);
        scroll.a(receiverBtn);
        EngineUtils.centerX(receiverBtn, pageShift, offsetX + pageShift);
        receiverBtn.setDisabled(!unlockedMapState.get(TutorialType.EDITOR_RECEIVER.ordinal()) && !unlockedMapState.get(TutorialType.RECEIVER_SEVERAL.ordinal()) && lastLevel < 22);

        final ButtonEntity resBtn = new ButtonEntity(0, curY + 150, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        resBtn.setText(activity.getString(R.string.comp_resistance_label), FontId.UI_WHITE_24_SH.getFontType());
        resBtn.getText().c();
        resBtn.setClickCallback(new ResistanceHelpAction(this));
        this.a((org.andengine.c.d.d) resBtn);
        scroll.a(resBtn);
        EngineUtils.centerX(resBtn, pageShift, offsetX + pageShift);
        // Either resistance flag enables the button; otherwise lastLevel must reach 33.
        resBtn.setDisabled(!unlockedMapState.get(TutorialType.RESISTANCE.ordinal()) && !unlockedMapState.get(TutorialType.RESISTANCE_COMBO_EMITTER.ordinal()) && lastLevel < 33);

        final ButtonEntity antivirusBtn = new ButtonEntity(0, curY + 225, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        antivirusBtn.setText(activity.getString(R.string.comp_antivirus_label), FontId.UI_WHITE_24_SH.getFontType());
        antivirusBtn.getText().c();
        antivirusBtn.setClickCallback(new HelpAntivirusListener(this));
        this.a((org.andengine.c.d.d) antivirusBtn);
        scroll.a(antivirusBtn);
        EngineUtils.centerX(antivirusBtn, pageShift, offsetX + pageShift);
        // Trace: lastLevel 38 with EDITOR_ANTIVIRUS unset gives true && true, so the button is
        // disabled. lastLevel 39 makes the second term false and enables it.
        antivirusBtn.setDisabled(!unlockedMapState.get(TutorialType.EDITOR_ANTIVIRUS.ordinal()) && lastLevel < 39);

        final ButtonEntity fluxStrength = new ButtonEntity(0, curY + 300, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        fluxStrength.setText(activity.getString(R.string.tutorial_24a_title), FontId.UI_WHITE_24_SH.getFontType());
        fluxStrength.getText().c();
        fluxStrength.setClickCallback(new HelpFluxStrengthListener(this));
        this.a((org.andengine.c.d.d) fluxStrength);
        scroll.a(fluxStrength);
        EngineUtils.centerX(fluxStrength, pageShift, offsetX + pageShift);
        fluxStrength.setDisabled(!unlockedMapState.get(TutorialType.FLUX_STRENGTH.ordinal()) && lastLevel < 9);

        final ButtonEntity fluxSpeed = new ButtonEntity(0, curY + 375, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        fluxSpeed.setText(activity.getString(R.string.tutorial_speed_title), FontId.UI_WHITE_24_SH.getFontType());
        fluxSpeed.getText().c();
        fluxSpeed.setClickCallback(new HelpFluxSpeedListener(this));
        this.a((org.andengine.c.d.d) fluxSpeed);
        scroll.a(fluxSpeed);
        EngineUtils.centerX(fluxSpeed, pageShift, offsetX + pageShift);

        // Flux strength and flux speed share the bound 9 but read separate flags, so having seen
        // one tutorial does not enable the other's button.
        fluxSpeed.setDisabled(!unlockedMapState.get(TutorialType.FLUX_SPEED.ordinal()) && lastLevel < 9);
        final ButtonEntity rewardProgression = new ButtonEntity(0, curY + 450, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        rewardProgression.setText(activity.getString(R.string.tutorial_reward_title), FontId.UI_WHITE_24_SH.getFontType());
        rewardProgression.getText().c();
        rewardProgression.setClickCallback(new HelpRewardsListener(this));
        this.a((org.andengine.c.d.d) rewardProgression);
        scroll.a(rewardProgression);
        EngineUtils.centerX(rewardProgression, pageShift, offsetX + pageShift);
        // Here the level bound is lastLevel <= 0, so any positive lastLevel enables the button.
        // The editor and perfect buttons on page 4 use the same bound.
        rewardProgression.setDisabled(!unlockedMapState.get(TutorialType.REWARDS.ordinal()) && lastLevel <= 0);

        // For page 3 with offsetX 800, the previous arrow's box is x 1728 to 1888 and the next
        // arrow's is x 2112 to 2272.
        final ButtonEntity prevBtn3 = new ButtonEntity(0, 0, GameSprite.BUTTON_BACK.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        prevBtn3.setClickCallback(new HelpPanelOpenListener(this, scroll));
        this.a((org.andengine.c.d.d) prevBtn3);
        EngineUtils.centerInBounds(prevBtn3, 0 + pageShift + offsetX * 4 / 25, 0 + pageShift + offsetX * 9 / 25, offsetY * 13 / 16, offsetY * 14 / 16 + 4);
        scroll.a(prevBtn3);

        final ButtonEntity nextBtn3 = new ButtonEntity(0, 0, GameSprite.BUTTON_NEXT.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        nextBtn3.setClickCallback(new HelpPanelBackListener(this, scroll));
        this.a((org.andengine.c.d.d) nextBtn3);
        EngineUtils.centerInBounds(nextBtn3, 0 + pageShift + offsetX * 16 / 25, 0 + pageShift + offsetX * 21 / 25, offsetY * 13 / 16, offsetY * 14 / 16 + 4);
        scroll.a(nextBtn3);

        final ShadowedText label3 = new ShadowedText(0, 0, FontId.UI_WHITE_24_SH.getFontType(), pageLabel + " 3/4", this.getVertexBufferObjectManager());
        EngineUtils.centerInBounds(label3, 0 + pageShift, 0 + pageShift + offsetX, offsetY * 13 / 16, offsetY * 14 / 16 + 4);
        scroll.a(label3);

        // Page 4
        pageShift = offsetX * 3;

        // Page 4 starts at three times offsetX. It is the last page, so it gets a previous arrow
        // and a label but no next arrow.
        final ButtonEntity gameHelpBtn = new ButtonEntity(0, curY, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        gameHelpBtn.setText(activity.getString(R.string.editor_btn), FontId.UI_WHITE_24_SH.getFontType());
        gameHelpBtn.getText().c();
        gameHelpBtn.setClickCallback(new HelpEditorListener(this));
        this.a((org.andengine.c.d.d) gameHelpBtn);
        scroll.a(gameHelpBtn);
        EngineUtils.centerX(gameHelpBtn, pageShift, offsetX + pageShift);
        // All four editor tutorial types unset with lastLevel 0 or less keep it disabled. Any one
        // set type enables the button.
        gameHelpBtn.setDisabled(!unlockedMapState.get(TutorialType.HELP_EDITOR.ordinal()) && !unlockedMapState.get(TutorialType.EDITOR_STEP1.ordinal()) && !unlockedMapState.get(TutorialType.EDITOR_STEP1B.ordinal())
                && !unlockedMapState.get(TutorialType.EDITOR_STEP2.ordinal()) && lastLevel <= 0);

        final ButtonEntity easyBtn = new ButtonEntity(0, curY + 75, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        // The casual and community rows, like the hints and tips rows below, have no setDisabled
        // call.
        easyBtn.setText(activity.getString(R.string.mode_casual_btn), FontId.UI_WHITE_24_SH.getFontType());
        easyBtn.getText().c();
        easyBtn.setClickCallback(new HelpRelaxModeListener(this));
        this.a((org.andengine.c.d.d) easyBtn);
        scroll.a(easyBtn);
        EngineUtils.centerX(easyBtn, pageShift, offsetX + pageShift);

        final ButtonEntity challengeBtn = new ButtonEntity(0, curY + 150, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        challengeBtn.setText(activity.getString(R.string.mode_community_btn), FontId.UI_WHITE_24_SH.getFontType());
        challengeBtn.getText().c();
        challengeBtn.setClickCallback(new HelpCommunityListener(this));
        this.a((org.andengine.c.d.d) challengeBtn);
        scroll.a(challengeBtn);
        EngineUtils.centerX(challengeBtn, pageShift, offsetX + pageShift);


        final ButtonEntity perfectBtn = new ButtonEntity(0, curY + 225, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        perfectBtn.setText(activity.getString(R.string.tutorial_perfect_title), FontId.UI_WHITE_24_SH.getFontType());
        perfectBtn.getText().c();
        perfectBtn.setClickCallback(new HelpPerfectListener(this));
        this.a((org.andengine.c.d.d) perfectBtn);
        scroll.a(perfectBtn);
        EngineUtils.centerX(perfectBtn, pageShift, offsetX + pageShift);
        // Trace: PERFECT unset with lastLevel 0 leaves the button disabled, and lastLevel 1
        // enables it.
        perfectBtn.setDisabled(!unlockedMapState.get(TutorialType.PERFECT.ordinal()) && lastLevel <= 0);

        final ButtonEntity helpHintsBtn = new ButtonEntity(0, curY + 300, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        helpHintsBtn.setText(activity.getString(R.string.help_hints_title), FontId.UI_WHITE_24_SH.getFontType());
        helpHintsBtn.getText().c();
        helpHintsBtn.setClickCallback(new HelpHintsIapListener(this));
        this.a((org.andengine.c.d.d) helpHintsBtn);
        scroll.a(helpHintsBtn);
        EngineUtils.centerX(helpHintsBtn, pageShift, offsetX + pageShift);

        final ButtonEntity achievsBtn = new ButtonEntity(0, curY + 375, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        achievsBtn.setText(activity.getString(R.string.achievements_btn), FontId.UI_WHITE_24_SH.getFontType());
        achievsBtn.getText().c();
        achievsBtn.setClickCallback(new HelpAchievsListener(this));
        this.a((org.andengine.c.d.d) achievsBtn);
        scroll.a(achievsBtn);
        EngineUtils.centerX(achievsBtn, pageShift, offsetX + pageShift);
        // Instead of lastLevel, this button's bound is Achievements.getAchievedCount(). It stays
        // disabled while that count is 0 or less and ACHIEVS is not set.
        achievsBtn.setDisabled(!unlockedMapState.get(TutorialType.ACHIEVS.ordinal()) && Achievements.getAchievedCount() <= 0);

        final ButtonEntity tipsBtn = new ButtonEntity(0, curY + 450, GameSprite.BUTTON_MENU.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        tipsBtn.setText(activity.getString(R.string.tips_btn), FontId.UI_WHITE_24_SH.getFontType());
        tipsBtn.getText().c();
        tipsBtn.setClickCallback(new HelpTipsListener(this));
        this.a((org.andengine.c.d.d) tipsBtn);
        scroll.a(tipsBtn);
        EngineUtils.centerX(tipsBtn, pageShift, offsetX + pageShift);

        // This is the last previous arrow. For offsetX 800 its box is x 2528 to 2688.
        final ButtonEntity prevBtn4 = new ButtonEntity(0, 0, GameSprite.BUTTON_BACK.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        prevBtn4.setClickCallback(new HelpPanelCloseListener(this, scroll));
        this.a((org.andengine.c.d.d) prevBtn4);
        EngineUtils.centerInBounds(prevBtn4, 0 + pageShift + offsetX * 4 / 25, 0 + pageShift + offsetX * 9 / 25, offsetY * 13 / 16, offsetY * 14 / 16 + 4);
        scroll.a(prevBtn4);

        final ShadowedText label4 = new ShadowedText(0, 0, FontId.UI_WHITE_24_SH.getFontType(), pageLabel + " 4/4", this.getVertexBufferObjectManager());
        // For offsetX 800 the label spans 2400 to 3200, the fourth screen width.
        EngineUtils.centerInBounds(label4, 0 + pageShift, 0 + pageShift + offsetX, offsetY * 13 / 16, offsetY * 14 / 16 + 4);
        scroll.a(label4);

        getLayer(1).aq();
        // Touch areas of layer 1 are enabled last, once the title, the bottom buttons and the
        // scroll have all been dispatched to it.
        setLayerTouchAreasEnabled(1, true);
    }

    /**
     * Runs after population. It starts the menu music and the overlay built in onPopulateScene,
     * shows the ad banner, and logs a page view plus the Menu_Help event.
     */
    @Override
    public final void onSceneCreated() {
        SoundManagerHelper.playMusic(activity, AudioResource.MUSIC_MENUS.getResource());
        // There is no null check here, unlike in onUnloadScene, so onPopulateScene must have run
        // first.
        helpOverlay.startGeneration();
        AdManager.getInstance().setAdVisible(activity, true);

        FlurryAgent.onPageView();
        // Logged on every onSceneCreated call, after the page view.
        FlurryAgent.logEvent("Menu_Help");
    }

    /**
     * The null check covers unloading a scene whose onPopulateScene never created the overlay.
     */
    @Override
    public final void onUnloadScene() {
        if (helpOverlay != null) {
            helpOverlay.destroy();
        }
    }

    /**
     * Adds nothing to BaseLayeredScene's handling of the back key.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Creates SettingsScene through activity.createScene, casts the result and shows it. The cast
     * throws ClassCastException if createScene returns another type.
     */
    @Override
    public final void goBack() {
        final SettingsScene settings = (SettingsScene) activity.createScene(SettingsScene.class);
        settings.show();
    }


    /**
     * Only the two bottom buttons depend on the banner height, so they are the only widgets this
     * handler moves.
     */
    @Override
    public final void onSceneEvent(final BillingEvent event) {
        // once ads are removed, the banner space at the bottom is freed
        if ("ad_free".equals(event.sku)) {
            // Only a successful ad_free event moves the buttons. A failed purchase or another
            // product leaves the layout as it is. The null checks cover an event that arrives
            // before onPopulateScene has created the buttons.
            if (event.isPurchased()) {
                // The new y is the ad-free position from onPopulateScene, and x is left
                // unchanged.
                if (shopButton != null)
                    shopButton.f((float) (offsetY - 64));
                // The close button gets the same y as the shop button, so both stay on one row:
                // 416 for offsetY 480.
                if (closeButton != null)
                    closeButton.f((float) (offsetY - 64));
            }
        }
    }
}
