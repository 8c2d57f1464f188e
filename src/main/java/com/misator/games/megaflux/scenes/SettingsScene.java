/*
 * Builds the settings screen. The background goes on layer 0, and onPopulateScene stacks a title,
 * four toggle rows, profile, help and about buttons, and two corner buttons down the screen. Each
 * row's y is derived from the element above it, so moving or resizing one row shifts every row
 * below it. The fields settings and purchases are read in onPopulateScene but never assigned in
 * this class, so a subclass must fill them first. The zipper built during populate is started by
 * onSceneCreated and destroyed by onUnloadScene, and onSceneEvent moves the corner buttons to the
 * ad-free height once that purchase arrives.
 */
package com.misator.games.megaflux.scenes;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.SoundType;
import com.misator.engine.andengine.ads.model.TexturePackType;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.ToggleButton;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.engine.managers.billing.server.BillingEvent;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.RewardManager;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.levels.TileType;

import java.util.Arrays;
import java.util.List;

import org.andengine.c.c_2;

public class SettingsScene extends BaseLayeredScene {

    /**
     * Read for user data: allLevelsFinished picks the rainbow zipper, matrixBgActiveInGame seeds a
     * toggle and isAdFree sets the corner-button height; it stays null until a subclass assigns
     * it.
     */
    protected GameDatabase settings;
    protected Achievements soundManager;
    /**
     * Its getEarnedCount() decides whether the profile button starts disabled.
     */
    protected RewardManager purchases;
    /**
     * Built in onPopulateScene, started in onSceneCreated and destroyed in onUnloadScene; it is
     * null before populate, which onUnloadScene checks but onSceneCreated does not.
     */
    private CharGenerator zipper;

    /**
     * Protected, so instances come from a subclass such as SettingsScene_, which also assigns
     * settings, purchases and soundManager.
     */
    protected SettingsScene(Context context) {
        super(context);
    }

    @Override
    public final List<ResourceType> getManagedTextures() {
        // Only BG_MAIN is listed, the texture whose region onPopulateScene fetches through
        // TextureManager for the background.
        return Arrays.asList(new ResourceType[]{
                GameSprite.BG_MAIN.getTexture(),
        });
    }

    @Override
    public final List<TexturePackType> getManagedTexturePacks() {
        return Arrays.asList(new TexturePackType[]{
                TextPackResource.MISC.getResource(),
                TextPackResource.IAP.getResource(),
                TextPackResource.ACHIEVS_ONE.getResource(),
                TextPackResource.ACHIEVS_TWO.getResource(),
                TextPackResource.SETTINGS.getResource(),
        });
    }

    @Override
    public final List<FontDescriptor> getManagedTextureHandles() {
        // Includes TITLE_LTBLUE_48 for the title and UI_WHITE_28_SH for every label and button
        // caption built in onPopulateScene.
        return Arrays.asList(new FontDescriptor[]{
                FontId.UI_WHITE_18_SH.getFontType(),
                FontId.UI_WHITE_20.getFontType(),
                FontId.UI_WHITE_24_SH.getFontType(),
                FontId.UI_WHITE_28_SH.getFontType(),

                FontId.UI_GOLD_32.getFontType(),

                FontId.UI_LTBLUE_28_SH.getFontType(),

                FontId.TITLE_LTBLUE_48.getFontType(),
        });
    }

    @Override
    public final List<SoundType> getSafeSounds() {
        return Arrays.asList(new SoundType[]{
                AudioResource.SOUND_UI_BTN_DEFAULT.getResource(),
                AudioResource.SOUND_NEW_ACHIEVEMENT.getResource(),
        });
    }

    @Override
    public final void onPopulateScene() {
        org.andengine.c.f.e backgroundSprite;
        backgroundSprite = new org.andengine.c.f.e(0, 0,
                TextureManager.getTextureRegion(GameSprite.BG_MAIN.getTexture()),
                getVertexBufferObjectManager());
        // The background goes to layer 0, beneath layer 1, which is created further down for the
        // controls.
        addLayer(0, backgroundSprite, -1);
        EngineUtils.resizeInInnerBox(backgroundSprite, AndEngineConfig.offsetX, AndEngineConfig.offsetY);
        // The first argument is minus half of the width beyond offsetX: with h_4 at 1000 after
        // resizing and offsetX at 800, it is -100.
        backgroundSprite.b(-(backgroundSprite.h_4 - AndEngineConfig.offsetX) / 2, 0);

        zipper = new CharGenerator(backgroundSprite, false, TileType.ZIPYELLOW, getVertexBufferObjectManager());
        // Players who have finished all levels get a rainbow zipper; others keep the ZIPYELLOW
        // tile type.
        if (settings.getUserData().allLevelsFinished) {
            zipper.setRainbow(true);
        }
        a(zipper);

        this.settings.getUserData();
        // Layer 1 is created here, before any dispatchLayerTouch(1, ...) call below targets it.
        createLayer(1, 1);

        final ShadowedText labelTitle = new ShadowedText(0,
                AndEngineConfig.offsetY * 1/40,
                FontId.TITLE_LTBLUE_48.getFontType(),
                activity.getString(R.string.settings_btn), getVertexBufferObjectManager());
        EngineUtils.centerXInCamera(labelTitle);
        dispatchLayerTouch(1, labelTitle);

        int margin = 3;
        // The first row starts a third more than i below the title's ad(): ad() 12 and i 48 give
        // 12 + 64 = 76.
        float startY = labelTitle.ad() + labelTitle.i * 4 / 3;
        // x is offsetX * 3 / 50, which is 48 for an 800 width and is shared with the second
        // toggle; the music and sfx toggles copy matrixbgToggle.ac() instead.
        ToggleButton highSettingButton = new ToggleButton(
                AndEngineConfig.offsetX * margin / 50, startY,
                GameSprite.BUTTON_VALIDATE_ENABLED.getTexture(),
                GameSprite.BUTTON_VALIDATE_DISABLED.getTexture(),
                getVertexBufferObjectManager()
        );
        highSettingButton.setClickCallback(new HighPerfClickListener(this, highSettingButton));
        // The state is read from GameConfig.scaleEnabled each time the scene is populated, so the
        // toggle shows the current setting rather than a default.
        highSettingButton.setToggled(GameConfig.scaleEnabled);
        a((org.andengine.c.d.d) highSettingButton);
        dispatchLayerTouch(1, highSettingButton);

        ShadowedText labelHighSettings = new ShadowedText(0, 0,
                FontId.UI_WHITE_28_SH.getFontType(),
                activity.getString(R.string.high_graphics_label), getVertexBufferObjectManager());
        // The label is centred in the span from the toggle's ac() + h_4 up to offsetX * 19 / 20,
        // which is 760 for an 800 width; labelMatrixBg uses the same span rule.
        EngineUtils.centerX(labelHighSettings, highSettingButton.ac() + highSettingButton.h_4, AndEngineConfig.offsetX * 19/20);
        EngineUtils.centerY(labelHighSettings, highSettingButton.ad(), highSettingButton.ad() + highSettingButton.i);
        dispatchLayerTouch(1, labelHighSettings);

        // Each following row sits a fixed 78 units below the previous element's ad(), whatever the
        // screen height; only the profile row uses 58.
        startY = highSettingButton.ad() + 78;
        ToggleButton matrixbgToggle = new ToggleButton(
                AndEngineConfig.offsetX * margin / 50, startY,
                GameSprite.BUTTON_VALIDATE_ENABLED.getTexture(),
                GameSprite.BUTTON_VALIDATE_DISABLED.getTexture(),
                getVertexBufferObjectManager()
        );
        matrixbgToggle.setClickCallback(new MatrixBgClickListener(this));
        // Seeded from the saved user data, unlike the first toggle, which reads GameConfig.
        matrixbgToggle.setToggled(settings.getUserData().matrixBgActiveInGame);
        a((org.andengine.c.d.d) matrixbgToggle);
        dispatchLayerTouch(1, matrixbgToggle);

        ShadowedText labelMatrixBg = new ShadowedText(0, 0,
                FontId.UI_WHITE_28_SH.getFontType(),
                activity.getString(R.string.matrixbg_label), getVertexBufferObjectManager());
        EngineUtils.centerX(labelMatrixBg, matrixbgToggle.ac() + matrixbgToggle.h_4, AndEngineConfig.offsetX * 19/20);
        EngineUtils.centerY(labelMatrixBg, matrixbgToggle.ad(), matrixbgToggle.ad() + matrixbgToggle.i);
        dispatchLayerTouch(1, labelMatrixBg);

        startY = matrixbgToggle.ad() + 78;
        ToggleButton musicButton = new ToggleButton(
                matrixbgToggle.ac(), startY,
                GameSprite.BUTTON_MUSIC_ENABLED.getTexture(),
                GameSprite.BUTTON_MUSIC_DISABLED.getTexture(),
                getVertexBufferObjectManager()
        );
        musicButton.setClickCallback(new MusicToggleListener2(this, musicButton));
        // Both sound toggles start from SoundManagerHelper's current music and sound flags.
        musicButton.setToggled(SoundManagerHelper.isMusicEnabled());
        a((org.andengine.c.d.d) musicButton);
        dispatchLayerTouch(1, musicButton);

        ShadowedText labelMusic = new ShadowedText(0, 0,
                FontId.UI_WHITE_28_SH.getFontType(),
                activity.getString(R.string.music_label), getVertexBufferObjectManager());
        // The music and sfx labels are centred in the camera rather than in a span beside their
        // buttons, as the first two labels are.
        EngineUtils.centerXInCamera(labelMusic);
        EngineUtils.centerY(labelMusic, musicButton.ad(), musicButton.ad() + musicButton.i);
        dispatchLayerTouch(1, labelMusic);

        startY = musicButton.ad() + 78;
        ToggleButton sfxButton = new ToggleButton(
                musicButton.ac(), startY,
                GameSprite.BUTTON_SFX_ENABLED.getTexture(),
                GameSprite.BUTTON_SFX_DISABLED.getTexture(),
                getVertexBufferObjectManager()
        );
        sfxButton.setClickCallback(new SfxToggleListener2(this, sfxButton));
        sfxButton.setToggled(SoundManagerHelper.isSoundEnabled());
        a((org.andengine.c.d.d) sfxButton);
        dispatchLayerTouch(1, sfxButton);

        ShadowedText labelSfx = new ShadowedText(0, 0,
                FontId.UI_WHITE_28_SH.getFontType(),
                activity.getString(R.string.sfx_label), getVertexBufferObjectManager());
        EngineUtils.centerXInCamera(labelSfx);
        EngineUtils.centerY(labelSfx, sfxButton.ad(), sfxButton.ad() + sfxButton.i);
        dispatchLayerTouch(1, labelSfx);

        startY = sfxButton.ad() + 58;
        ButtonEntity profileButton = new ButtonEntity(0, startY,
                GameSprite.BUTTON_MAIN_PROFILE.getTexture(),
                getVertexBufferObjectManager(), (byte) 0
        );
        profileButton.setText(activity.getString(R.string.profile_btn), FontId.UI_WHITE_28_SH.getFontType());
        profileButton.getText().createShadow();
        profileButton.setClickCallback(new OpenProfileListener(this));
        // The profile button starts disabled while getEarnedCount() is zero or negative.
        profileButton.setDisabled(purchases.getEarnedCount() <= 0);
        EngineUtils.centerXInCamera(profileButton);
        a((org.andengine.c.d.d) profileButton);
        dispatchLayerTouch(1, profileButton);

        startY = profileButton.ad() + 78;
        ButtonEntity helpButton = new ButtonEntity(0, startY,
                GameSprite.BUTTON_MENU_HELP.getTexture(),
                getVertexBufferObjectManager(), (byte) 0
        );
        helpButton.setText(activity.getString(R.string.help_btn), FontId.UI_WHITE_28_SH.getFontType());
        helpButton.getText().createShadow();
        helpButton.setClickCallback(new OpenHelpListener(this));
        EngineUtils.centerXInCamera(helpButton);
        a((org.andengine.c.d.d) helpButton);
        dispatchLayerTouch(1, helpButton);

        startY = helpButton.ad() + 78;
        ButtonEntity aboutButton = new ButtonEntity(0, startY,
                GameSprite.BUTTON_MENU_ABOUT.getTexture(),
                getVertexBufferObjectManager(), (byte) 0
        );
        aboutButton.setText(activity.getString(R.string.credits_btn), FontId.UI_WHITE_28_SH.getFontType());
        aboutButton.getText().createShadow();
        aboutButton.setClickCallback(new OpenAboutListener(this));
        EngineUtils.centerXInCamera(aboutButton);
        a((org.andengine.c.d.d) aboutButton);
        dispatchLayerTouch(1, aboutButton);

        boolean noAds = this.settings.getUserData().isAdFree();
        // Corner buttons sit 64 above offsetY, raised further by the banner height when ads show:
        // offsetY 480 with a 50-high banner gives 366, or 416 when ad-free, which is the value
        // onSceneEvent later applies.
        float defY = AndEngineConfig.offsetY - 64 - (noAds ? 0 : AdManager.getInstance().getBannerHeight());

        // x is offsetX - 64, which is 736 for an 800 width; the close button uses x 0 on the same
        // row.
        shopButton = new ButtonEntity(AndEngineConfig.offsetX - 64, defY,
                GameSprite.BUTTON_SHOP.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        shopButton.setClickCallback(new ReturnToMainListener(this));
        a((org.andengine.c.d.d) shopButton);
        shopButton.i(true);
        dispatchLayerTouch(1, shopButton);

        closeButton = new ButtonEntity(0, defY,
                GameSprite.BUTTON_CLOSE.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        closeButton.setClickCallback(new SettingsBackListener(this));
        a((org.andengine.c.d.d) closeButton);
        a((c_2) closeButton);
        aq();
    }

    /**
     * Assigned only in onPopulateScene and read by onSceneEvent, so both are null until the scene
     * is populated.
     */
    private ButtonEntity shopButton;
    private ButtonEntity closeButton;

    /**
     * For an "ad_free" event whose a() is true, both corner buttons get offsetY - 64, the value
     * defY has when noAds is true. The null checks cover events that arrive before
     * onPopulateScene has assigned the buttons.
     */
    @Override
    public final void onSceneEvent(BillingEvent event) {
        // The literal is on the left, so a null sku gives false instead of throwing.
        if ("ad_free".equals(event.sku) && event.isPurchased()) {
            if (this.shopButton != null) {
                this.shopButton.f((float) (AndEngineConfig.offsetY - 64));
            }
            if (this.closeButton != null) {
                this.closeButton.f((float) (AndEngineConfig.offsetY - 64));
            }
        }
    }

    @Override
    public final void onSceneCreated() {
        // This relies on onPopulateScene having run, because zipper is assigned only there.
        SoundManagerHelper.playMusic(this.activity, AudioResource.MUSIC_MENUS.getResource());
        zipper.startGeneration();
        // Shows the ad banner, unlike both splash scenes, which pass false.
        AdManager.getInstance().setAdVisible(this.activity, true);

        FlurryAgent.onPageView();
        // Reports a page view and the Menu_Settings event to Flurry each time the scene is
        // created.
        FlurryAgent.logEvent("Menu_Settings");
    }

    @Override
    public final void onUnloadScene() {
        // Guarded so that unloading before onPopulateScene has built zipper does not throw.
        if (zipper != null) {
            zipper.destroy();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
