/*
 * Builds the level editor's slot-selection screen: onPopulateScene lays down a
 * CharGenerator-wrapped background and a board-size popup whose buttons unlock from earned
 * challenge rewards, then calls getCurrentUser to rebuild UI layer 1 as a paged list of editor
 * save slots, five per page. Saved slots show name, tier and size with open, play and delete
 * buttons, and empty slots offer level creation. The injected managers are dereferenced in
 * onPopulateScene, so they must be assigned before it runs, as EditorSelectionScene_ does in its
 * constructor. The static deleteSave removes both file variants of one slot.
 */
package com.misator.games.megaflux.scenes;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.flurry.android.FlurryAgent;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.PagedScrollEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.SoundType;
import com.misator.engine.andengine.ads.model.TexturePackType;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.helpers.FileHelper;
import com.misator.games.megaflux.MegaFluxApplication;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.LevelMetadata;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.LevelTier;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.BaseTutorialManager;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.catalog.RewardManager;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.catalog.TutorialType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EditorSelectionScene
    extends BaseLayeredScene
{

    /**
     * Tag for MisaTorLogger output, shared by the scene's instance code and the static deleteSave.
     */
    static final String logTag = EditorSelectionScene.class.getSimpleName();
    int sceneCounter;
    /**
     * Assigned by EditorSelectionScene_; supplies the earned reward flags that decide which
     * board-size buttons are enabled.
     */
    protected RewardManager challengeProgress;
    private CharGenerator background;
    protected BaseTutorialManager sceneManager;
    protected GameDatabase settings;
    /**
     * Assigned by EditorSelectionScene_; answers whether an editor slot is saved and loads its
     * metadata.
     */
    protected LevelHelper saveManager;
    GenericPopup popup;

    protected EditorSelectionScene(Context context)
    {
        super(context);
    }

    @Override
    public final List<ResourceType> getManagedTextures()
    {
        return Arrays.asList(GameSprite.BG_MAIN.getTexture());
    }

    @Override
    public final List<TexturePackType> getManagedTexturePacks()
    {
        return Arrays.asList(TextPackResource.MISC.getResource(), TextPackResource.ACHIEVS_ONE.getResource(), TextPackResource.ACHIEVS_TWO.getResource(),
                             TextPackResource.DIFFICULTY.getResource(), TextPackResource.EDITOR.getResource(), TextPackResource.GAME.getResource());
    }

    @Override
    public final List<FontDescriptor> getManagedTextureHandles()
    {
        // Every font the code below uses (UI_WHITE_28_SH, UI_WHITE_24_SH, TITLE_LTBLUE_48) appears
        // in this list.
        return Arrays.asList(FontId.UI_WHITE_18_SH.getFontType(),
                             FontId.UI_WHITE_20.getFontType(), FontId.UI_WHITE_24_SH.getFontType(),
                             FontId.UI_WHITE_28_SH.getFontType(), FontId.UI_GOLD_32.getFontType(),
                             FontId.UI_LTBLUE_28_SH.getFontType(), FontId.UI_LTBLUE_25_SH.getFontType(),
                             FontId.TITLE_LTBLUE_48.getFontType());
    }

    @Override
    public final List<SoundType> getSafeSounds()
    {
        return Arrays.asList(AudioResource.SOUND_UI_BTN_DEFAULT.getResource(), AudioResource.SOUND_NEW_ACHIEVEMENT.getResource());
    }

    @Override
    public final void onPopulateScene()
    {
        // Init the background
        org.andengine.c.f.e sprite = new org.andengine.c.f.e(0f, 0f, TextureManager.getTextureRegion(GameSprite.BG_MAIN.getTexture()),
                                                             getVertexBufferObjectManager());
        // Layer 0 holds the background apart from layer 1, which getCurrentUser clears and
        // rebuilds, so refreshing the slot list leaves the backdrop in place.
        addLayer(0, sprite, -1);
        // Fits the sprite inside an offsetX by offsetY box before it is repositioned on the next
        // line.
        EngineUtils.resizeInInnerBox(sprite, AndEngineConfig.offsetX, AndEngineConfig.offsetY);
        sprite.b(-( sprite.h_4 - AndEngineConfig.offsetX ) / 2f, 0f);
        // Wrap it in a char generator
        this.background = new CharGenerator(sprite, false, TileType.BLUE, getVertexBufferObjectManager());
        // Players who have finished every level get the rainbow variant of the generated
        // background.
        if (settings.getUserData().allLevelsFinished)
        {
            this.background.setRainbow(true);
        }
        a(this.background);
        settings.getUserData();
        // Init the popup
        popup = new GenericPopup(this, AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 15 / 20,
                                 activity.getString(R.string.level_creation_title));
        // The popup created above measures 11/12 of offsetX by 15/20 of offsetY; with offsetX 480
        // and offsetY 800 that is 440 by 600.
        popup.attachAnimated();
        ShadowedText label = new ShadowedText(0, 0,
                                                FontId.UI_WHITE_28_SH.getFontType(), activity.getString(R.string.gridSize_label), getVertexBufferObjectManager());
        popup.attachToFrame(label);
        EngineUtils.centerOnX(label, popup.middleCenter);
        EngineUtils.centerY(label, 0f, 66f);
        SparseBooleanArray flagArray;
        // SparseBooleanArray.get returns false for a key that was never stored, so a size whose
        // reward was never recorded stays disabled.
        flagArray = challengeProgress.getEarnedFlags(LevelSource.CHALLENGE);
        List<ButtonEntity> items = new ArrayList<ButtonEntity>();
        // One button per preset BoardSize; clicking it runs CreateLevelAction with that size.
        for (BoardSize currBoardSize : BoardSize.getPresets())
        {
            final ButtonEntity difBtn = new ButtonEntity(0, 66f,
                                                         GameSprite.BUTTON_POPUP_SMALL.getTexture(), getVertexBufferObjectManager(), (byte) 0);
            difBtn.setText(currBoardSize.toString(), FontId.UI_WHITE_28_SH.getFontType());
            difBtn.getText().createShadow();
            difBtn.setClickCallback(new CreateLevelAction(this, currBoardSize));
            // A size is enabled only if the flag at the ordinal of the challenge reward that
            // findReward returns for that size is set.
            difBtn.setDisabled(!flagArray.get(challengeProgress.findReward(LevelSource.CHALLENGE, currBoardSize).ordinal()));
            popup.attachToFrame((org.andengine.c.c_2) difBtn);
            popup.a((org.andengine.c.d.d) (org.andengine.c.d.d) difBtn);
            items.add(difBtn);
        }
        // Every preset button is created at x 0, so their horizontal placement across the popup
        // width depends on this arrangeInGrid call.
        EngineUtils.arrangeInGrid(items, 0f, popup.getWidth(), false, 17f, 3);
        // Init the rest of the scene
        createLayer(1, 1);
        this.getCurrentUser();
    }

    @Override
    public final void onSceneCreated()
    {
        SoundManagerHelper.playMusic(activity, AudioResource.MUSIC_MENUS.getResource());
        // Dereferences the background assigned in onPopulateScene, so that method must have run
        // before this one.
        this.background.startGeneration();
        // Show the ads
        AdManager.getInstance().setAdVisible(activity, true);
        // Show first time help message
        sceneManager.markTutorialSeen(activity, TutorialType.EDITOR_START);
        FlurryAgent.onPageView();
    }

    @Override
    public final void onUnloadScene()
    {
        // The null check covers an unload that happens before onPopulateScene ever assigned the
        // background.
        if (this.background != null)
        {
            this.background.destroy();
        }
    }

    @Override
    public final void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Rebuilds UI layer 1 from the current editor saves: title, close button and a
     * PagedScrollEntity holding one page per five slots. Because it removes layer 1 first, calling
     * it again replaces the slot buttons instead of duplicating them.
     */
    final void getCurrentUser()
    {
        // Remove the UI layer before rebuilding it
        removeLayer(1);
        // Title label
        ShadowedText label = new ShadowedText(0, 20,
                                              FontId.TITLE_LTBLUE_48.getFontType(), activity.getString(R.string.editor_btn), getVertexBufferObjectManager());
        dispatchLayerTouch(1, label);
        EngineUtils.centerXInCamera(label);
        // Create the close button
        float refY = AndEngineConfig.offsetY;
        float bannerHeight = 0;
        // Ad-free users have no banner; otherwise its height is subtracted, so offsetY 800 with a
        // 50 banner gives a reference of 750 for placing the close button.
        if (!settings.getUserData().isAdFree())
        {
            bannerHeight = AdManager.getInstance().getBannerHeight();
        }
        refY -= bannerHeight;
        ButtonEntity btn = new ButtonEntity(0, 0,
                                            GameSprite.BUTTON_CLOSE.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        btn.e(5);
        btn.f(refY - btn.i);
        btn.setClickCallback(new EditorSelectionRefreshAction(this));
        a((org.andengine.c.d.d) btn);
        dispatchLayerTouch(1, btn);
        // Find the last filled non-empty slot in order to
        // compute the number of pages we need to render
        int lastSlot = 25;
        // Scans down from slot 25 and stops at the highest saved slot; if none is saved, the i ==
        // 0 branch sets lastSlot to -1.
        for (int i = lastSlot; i >= 0; i--)
        {
            if (saveManager.isLevelSaved(LevelSource.EDITOR, i))
            {
                lastSlot = i;
                break;
            }
            else if (i ==0)
            {
                lastSlot = -1; // No entry saved, no buttons, 1 page
            }
        }
        // Compute the number of pages: slot n is on page n / 5
        int requiredPages = lastSlot / 5 + 1;
        // If one page is filled completely we need one more for new level creation space
        boolean allFull = true;
        // Java integer division truncates toward zero, so lastSlot -1 gives 0 + 1 = 1 page and
        // lastSlot 7 gives 2 pages. With slots 0-4 all saved, lastSlot is 4, one page is required
        // and every slot on it is full, so a second page is added to hold an empty creation slot.
        for (int i = 0; i < requiredPages * 5; i++)
        {
            if (!saveManager.isLevelSaved(LevelSource.EDITOR, i))
            {
                allFull = false;
                break;
            }
        }
        // The scan only looks up to slot 25, so no extra page is added once slot 25 is the last
        // saved slot.
        if (allFull && lastSlot < 25)
        {
            requiredPages++;
        }
        // Paged container for the slot buttons
        PagedScrollEntity pager = new PagedScrollEntity(activity, AndEngineConfig.offsetX, AndEngineConfig.offsetY, requiredPages,
                                                        getVertexBufferObjectManager());
        a((org.andengine.c.d.d) pager);
        dispatchLayerTouch(1, pager);
        float pageOffset = 0;
        for (int i = 0; i < requiredPages; i++)
        {
            // Page Offset handling
            final boolean isFirst = i == 0;
            final boolean isLast = i == ( requiredPages - 1 );
            // Pages are offsetX wide and sit side by side in the pager, so page i spans x from i *
            // offsetX to (i + 1) * offsetX, and every button is positioned inside that span.
            pageOffset = i * AndEngineConfig.offsetX;
            // Add editor buttons
            for (int j = 0; j < 5; j++)
            {
                // Slot index for row j of page i; page 2, row 3 is slot 13.
                int slotIndex = i * 5 + j;
                // Rows are 105 units apart, starting from a position derived from the title label,
                // so each row has the same height on every page.
                final float refPos = label.ad() + label.i - 16f + j * 105;
                final LevelMetadata metaData;
                // An empty slot gets a create button that passes the slot index to
                // SelectSlotAction.
                if (!saveManager.isLevelSaved(LevelSource.EDITOR, slotIndex))
                {
                    final ButtonEntity difBtn = new ButtonEntity(0, 0,
                                                                 GameSprite.BUTTON_MENU_LARGE.getTexture(), getVertexBufferObjectManager(), (byte) 0);
                    difBtn.setText(activity.getString(R.string.create_level_btn), FontId.UI_WHITE_28_SH.getFontType());
                    difBtn.getText().createShadow();
                    difBtn.setClickCallback(new SelectSlotAction(this, slotIndex));
                    difBtn.b(0, refPos);
                    EngineUtils.centerX(difBtn, pageOffset, pageOffset + AndEngineConfig.offsetX);
                    a((org.andengine.c.d.d) difBtn);
                    pager.a((org.andengine.c.c_2) difBtn);
                }
                else
                {
                    ButtonEntity difBtn;
                    try
                    {
                        // Loading can throw; any exception goes to the catch below, which shows a
                        // disabled error button in place of the slot.
                        metaData = saveManager.loadLevelMetadata(LevelSource.EDITOR, slotIndex);
                        String displayName = metaData.name;
                        LevelTier tier = metaData.difficulty;
                        BoardSize boardSize = metaData.size;
                        boolean valid = metaData.validated;
                        // StringUtils.isBlank is true for null, empty or whitespace-only names,
                        // which all fall back to the default level name.
                        if (StringUtils.isBlank(displayName))
                        {
                            displayName = activity.getString(R.string.level_name_default);
                        }
                        GameSprite bg;
                        // Validated levels get the VALID background and, further down, an enabled
                        // play button; unvalidated ones can still be opened in the editor.
                        if (valid)
                        {
                            bg = GameSprite.BUTTON_MENU_LARGE_VALID;
                        }
                        else
                        {
                            bg = GameSprite.BUTTON_MENU_LARGE;
                        }
                        difBtn = new ButtonEntity(0, 0,
                                                  bg.getTexture(), getVertexBufferObjectManager(), (byte) 0);
                        // Builds a two-line label: a level named Spiral on a 6 by 8 board reads
                        // "Spiral", a newline, then the tier's label text followed by " - 6x8".
                        final StringBuilder btnLabel = new StringBuilder();
                        btnLabel.append(displayName);
                        btnLabel.append("\n");
                        btnLabel.append(activity.getString(tier.getLabelRes()));
                        btnLabel.append(" - ");
                        btnLabel.append(boardSize.getWidth());
                        btnLabel.append("x");
                        btnLabel.append(boardSize.getHeight());
                        difBtn.setText(btnLabel.toString(), FontId.UI_WHITE_24_SH.getFontType());
                        difBtn.getText().createShadow();
                        difBtn.setClickCallback(new OpenEditorSlotAction(this, slotIndex));
                        difBtn.b(0, refPos);
                        EngineUtils.centerX(difBtn, pageOffset, pageOffset + AndEngineConfig.offsetX);
                        a((org.andengine.c.d.d) difBtn);
                        pager.a((org.andengine.c.c_2) difBtn);
                        final ButtonEntity testBtn = new ButtonEntity(0, 0,
                                                                      GameSprite.BUTTON_EDITOR_PLAY.getTexture(), getVertexBufferObjectManager(), (byte) 0);
                        testBtn.setClickCallback(new OpenPlaySlotAction(this, slotIndex));
                        testBtn.setDisabled(!valid);
                        // Horizontal bounds run from a value taken from the slot button to the
                        // page's right edge at offsetX + pageOffset, and the vertical bounds span
                        // 150 units.
                        EngineUtils.centerInBounds(testBtn, difBtn.ac() + difBtn.h_4, AndEngineConfig.offsetX + pageOffset,
                                                   difBtn.ad(), difBtn.ad() + 150f);
                        a((org.andengine.c.d.d) testBtn);
                        pager.a((org.andengine.c.c_2) testBtn);
                    }
                    catch (Exception e)
                    {
                        // The error is logged with the slot index; the replacement button below is
                        // disabled and has no click callback.
                        MisaTorLogger.logError(logTag, "updateUI() save file for slot '" + slotIndex
                                               + "' couldn't be loaded!", e);
                        difBtn = new ButtonEntity(0, 0,
                                                  GameSprite.BUTTON_MENU_LARGE.getTexture(), getVertexBufferObjectManager(), (byte) 0);
                        difBtn.setText(activity.getString(R.string.error_loading_level),
                                 FontId.UI_WHITE_24_SH.getFontType());
                        difBtn.getText().createShadow();
                        difBtn.setDisabled(true);
                        difBtn.b(0, refPos);
                        EngineUtils.centerX(difBtn, pageOffset, pageOffset + AndEngineConfig.offsetX);
                        pager.a((org.andengine.c.c_2) difBtn);
                    }
                    // A delete button is added for every saved slot, including slots whose
                    // metadata failed to load, so a save that cannot be read can still be removed
                    // through DeleteSlotConfirmAction.
                    final ButtonEntity remBtn = new ButtonEntity(0, 0,
                                                                 GameSprite.BUTTON_DELETE.getTexture(), getVertexBufferObjectManager(), (byte) 0);
                    remBtn.setClickCallback(new DeleteSlotConfirmAction(this, slotIndex));
                    // Horizontal bounds run from the page's left edge to a value taken from the
                    // slot button, and the vertical bounds span 150 units from the row position.
                    EngineUtils.centerInBounds(remBtn, pageOffset, difBtn.ac(), refPos, 150f + refPos);
                    a((org.andengine.c.d.d) remBtn);
                    pager.a((org.andengine.c.c_2) remBtn);
                }
            }
            // Add navigation buttons for paginator
            if (!isFirst)
            {
                // Back button
                final ButtonEntity backBtn = new ButtonEntity(0, 0,
                                                              GameSprite.BUTTON_BACK.getTexture(), getVertexBufferObjectManager(), (byte) 0);
                // Back appears on every page except the first, and next on every page except the
                // last, so a single page gets neither; both actions receive the pager.
                backBtn.setClickCallback(new ConfirmEntityAction(this, pager));
                a((org.andengine.c.d.d) backBtn);
                // Back is centered between 4/25 and 9/25 of the page width and next between 16/25
                // and 21/25, both at 53/64 of offsetY; with offsetX 500, back lies between 80 and
                // 180 within its page.
                EngineUtils.centerInBounds(backBtn, (pageOffset + (AndEngineConfig.offsetX * 4 / 25)), (pageOffset + (AndEngineConfig.offsetX * 9 / 25)),
                                           AndEngineConfig.offsetY * 53 / 64, AndEngineConfig.offsetY * 53 / 64);
                pager.a((org.andengine.c.c_2) backBtn);
            }
            if (!isLast)
            {
                // Next button
                final ButtonEntity nextBtn = new ButtonEntity(0, 0,
                                                              GameSprite.BUTTON_NEXT.getTexture(), getVertexBufferObjectManager(), (byte) 0);
                nextBtn.setClickCallback(new CancelEntityAction(this, pager));
                a((org.andengine.c.d.d) nextBtn);
                EngineUtils.centerInBounds(nextBtn, (pageOffset + (AndEngineConfig.offsetX * 16 / 25)), (pageOffset + (AndEngineConfig.offsetX * 21 / 25)),
                                           AndEngineConfig.offsetY * 53 / 64, AndEngineConfig.offsetY * 53 / 64);
                pager.a((org.andengine.c.c_2) nextBtn);
            }
            // Create the page label
            String pageLabel = EngineUtils.formatMessage(new StringBuilder(activity.getString(R.string.page_label))
                                                               .append(" {0}/{1}").toString(), i +1, requiredPages);
            // Create a centered text
            ShadowedText pageLabelText = new ShadowedText(0, 0,
                                                          FontId.UI_WHITE_24_SH.getFontType(), pageLabel, getVertexBufferObjectManager());
            // The pattern appends " {0}/{1}" to the localized page label and fills it with the
            // 1-based page number and the page total, so page index 1 of 3 shows 2/3.
            EngineUtils.centerInBounds(pageLabelText, pageOffset, pageOffset + AndEngineConfig.offsetX,
                                       AndEngineConfig.offsetY * 53 / 64, AndEngineConfig.offsetY * 53 / 64);
            pager.a((org.andengine.c.c_2) pageLabelText);
        }
        getLayer(1).aq();
    }

    /**
     * Deletes both file names that LevelHelper builds for an editor slot, once with the last
     * argument false and once with it true. A false result from deleteFile only skips the debug
     * log, so a missing file is not treated as an error here.
     */
    static void deleteSave(EditorSelectionScene scene, int slot)
    {
        String fileName = LevelHelper.buildLevelFileName(LevelSource.EDITOR, slot, false);
        if (FileHelper.deleteFile(MegaFluxApplication.getInstance(), fileName, LevelSource.EDITOR.getAssets())
            && MisaTorLogger.isDebugEnabled())
        {
            MisaTorLogger.debugWithTag(logTag, "deleteSave(" + slot + ") file deleted '" + fileName + "'");
        }
        String altFileName = LevelHelper.buildLevelFileName(LevelSource.EDITOR, slot, true);
        if (FileHelper.deleteFile(MegaFluxApplication.getInstance(), altFileName, LevelSource.EDITOR.getAssets())
            && MisaTorLogger.isDebugEnabled())
        {
            MisaTorLogger.debugWithTag(logTag, "deleteSave(" + slot + ") file deleted '" + altFileName + "'");
        }
    }
}
