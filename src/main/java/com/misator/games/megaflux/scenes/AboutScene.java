/*
 * Builds the about screen. The screen holds a background with a CharGenerator backdrop, the title
 * with version and developer labels, a logo button, two logos, a wrapped thanks text, two menu
 * buttons, and a bottom row of shop, close and three social buttons. onPopulateScene creates
 * everything and keeps the backdrop and the bottom-row buttons in fields. onSceneCreated then
 * starts music, the backdrop, banner ads and analytics, and onUnloadScene destroys the backdrop.
 * The bottom row starts above the banner unless the user is ad-free, and onSceneEvent lowers it
 * when an ad_free purchase arrives.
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
import com.misator.engine.andengine.entities.popups.GenericPopup;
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
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.levels.TileType;

import java.util.Arrays;
import java.util.List;

import org.andengine.c.c_2;
import org.andengine.d.b_2;

public class AboutScene extends BaseLayeredScene {
    
    // data
    protected GameDatabase gameData;
    /**
     * Both data fields are filled by AboutScene_; onPopulateScene reads gameData, so the scene
     * must be built through that subclass.
     */
    protected Achievements achievementLoader;
   
    /**
     * Created in onPopulateScene and started in onSceneCreated without a null check, so
     * population must run first; onUnloadScene tolerates null.
     */
    private CharGenerator backdrop;
    
    GenericPopup popup;
    
    GenericPopup confirmPopup;
    /**
     * Kept as fields so onSceneEvent can move the bottom row later; each stays null until
     * onPopulateScene has run.
     */
    private ButtonEntity shopButton;
    private ButtonEntity closeButton;
    private ButtonEntity webButton;
    private ButtonEntity facebookButton;
    private ButtonEntity twitterButton;
    
    protected AboutScene(Context context) {
        super(context);
    }
    
    /**
     * These four lists declare the scene's textures, texture packs, fonts and sounds, and
     * onPopulateScene draws from them, e.g. BG_MAIN for the background. Each list comes from
     * Arrays.asList over a fixed array, so it cannot grow or shrink.
     */
    @Override
    public final List getManagedTextures() {
        return Arrays.asList(new ResourceType[] {
                GameSprite.BG_MAIN.getTexture(),
        });
    }
    
    @Override
    public final List getManagedTexturePacks() {
        return Arrays.asList(new TexturePackType[] {
                TextPackResource.MISC.getResource(),
                TextPackResource.IAP.getResource(),
                TextPackResource.ACHIEVS_ONE.getResource(),
                TextPackResource.ACHIEVS_TWO.getResource(),
                TextPackResource.ABOUT.getResource(),
                TextPackResource.LOGOS.getResource(),
        });
    }
    
    @Override
    public final List getManagedTextureHandles() {
        // UI_WHITE_24_SH is listed for the version, developer and thanks labels, and
        // UI_WHITE_28_SH for the two menu-button captions built in onPopulateScene.
        return Arrays.asList(new FontDescriptor[] {
                FontId.UI_WHITE_18_SH.getFontType(),
                FontId.UI_LTBLUE_25_SH.getFontType(),
                FontId.UI_WHITE_20.getFontType(),
                FontId.UI_WHITE_24_SH.getFontType(),
                FontId.UI_WHITE_28_SH.getFontType(),
                FontId.UI_GOLD_32.getFontType(),
                FontId.UI_LTBLUE_28_SH.getFontType(),
        });
    }
    
    @Override
    public final List getSafeSounds() {
        return Arrays.asList(new SoundType[] {
                AudioResource.SOUND_UI_BTN_DEFAULT.getResource(),
                AudioResource.SOUND_NEW_ACHIEVEMENT.getResource(),
        });
    }
    
    @Override
    public final void onPopulateScene() {
       org.andengine.c.f.e e;
       
       // background
       e = new org.andengine.c.f.e(0, 0,
             TextureManager.getTextureRegion(
                   GameSprite.BG_MAIN.getTexture()), this.getVertexBufferObjectManager());
       // The background goes into layer 0, below layer 1, which createLayer sets up afterwards for
       // the menu items.
       addLayer(0, e, -1);
       EngineUtils.resizeInInnerBox(e,AndEngineConfig.offsetX, AndEngineConfig.offsetY);
       // The x argument is minus half of (h_4 - offsetX) after resizing: with h_4 600 and offsetX
       // 500 it is -50, and when h_4 equals offsetX it is 0.
       e.b(-(e.h_4 - AndEngineConfig.offsetX) / 2.0f, 0);
       
       // backdrop
       backdrop = new CharGenerator(e, true, TileType.NONE, getVertexBufferObjectManager());
       a(backdrop);
       
       // menu elements
       createLayer(1, 1);
       // title
       org.andengine.c.f.e title = new org.andengine.c.f.e(
             0,
             0,
             TextureManager.getTextureRegion(
                   GameSprite.TITLE_LARGE.getTexture()), 
             getVertexBufferObjectManager()
             );
       EngineUtils.centerXInCamera(title);
       dispatchLayerTouch(1, title);
       
       // yPosIt is a running vertical cursor. It starts at title.i minus 24 and then grows by each
       // placed element's i value plus a gap: 15 after the version label, 2 after the developer
       // label and none after the logo button.
       float yPosIt = title.i - 24;
       String versionLabel = activity.getString(R.string.version_label);
       versionLabel += " " + GameConfig.appVersion;
       ShadowedText unlockedLabel = new ShadowedText(
             0, 
             yPosIt,
             FontId.UI_WHITE_24_SH.getFontType(), 
             versionLabel,
             new org.andengine.c.g.c(b_2.CENTER),
             getVertexBufferObjectManager()
             );
       EngineUtils.centerXInCamera(unlockedLabel);
       dispatchLayerTouch(1, unlockedLabel);
       title.i(0.9f);
       title.a(new org.andengine.c.a.q(1, 0.9f, 1.0f, org.andengine.d.h.a.e.a()));
       yPosIt += unlockedLabel.i + 15;
       
       ShadowedText developerLabel = new ShadowedText(
             0, 
             yPosIt,
             FontId.UI_WHITE_24_SH.getFontType(), 
             activity.getString(R.string.developedBy_txt),
             new org.andengine.c.g.c(b_2.CENTER),
             getVertexBufferObjectManager()
             );
       EngineUtils.centerXInCamera(developerLabel);
       dispatchLayerTouch(1, developerLabel);
       yPosIt += developerLabel.i + 2;
       
       // developer logo
       ButtonEntity logo = new ButtonEntity(
             0,
             yPosIt,
             GameSprite.LOGO_MISATOR.getTexture(), getVertexBufferObjectManager(), (byte) 0);
       logo.setClickCallback(new CreditsButtonListener(this));
       EngineUtils.centerXInCamera(logo);
       a((org.andengine.c.d.d) logo);
       dispatchLayerTouch(1, logo);
       yPosIt += logo.i;
      
       org.andengine.c.f.e mLogoAndEngine = new org.andengine.c.f.e(
             0,
             yPosIt,
             TextureManager.getTextureRegion(
                   GameSprite.LOGO_ANDENGINE.getTexture()), getVertexBufferObjectManager());
       
       org.andengine.c.f.e mLogoScoreLoop = new org.andengine.c.f.e(
             0,
             yPosIt,
             TextureManager.getTextureRegion(
                   GameSprite.LOGO_SCORELOOP.getTexture()), getVertexBufferObjectManager());
       // spreadHorizontally places both logos across 0 to offsetX at the same yPosIt. Because they
       // share one row, the next cursor step adds only mLogoScoreLoop's i value plus 20.
       EngineUtils.spreadHorizontally(Arrays.asList(new org.andengine.c.f.e[]{
            mLogoAndEngine, mLogoScoreLoop}), 0, AndEngineConfig.offsetX, false);
       a((c_2) mLogoScoreLoop);
       a((c_2) mLogoAndEngine);
       float yPosIt1 = mLogoScoreLoop.i + 20 + yPosIt;
       
       String thanksLabelTex = activity.getString(R.string.generalThanks_txt);
       // The thanks text is wrapped to 23/25 of offsetX before the label is built, e.g. 460 for an
       // offsetX of 500.
       String tmTxt = EngineUtils.wrapText(thanksLabelTex, 
               FontId.UI_WHITE_24_SH.getFontType(), (23 * AndEngineConfig.offsetX) / 25);
       
       ShadowedText thanksLabel = new ShadowedText(
             0, 
             yPosIt1,
             FontId.UI_WHITE_24_SH.getFontType(), 
             tmTxt,
             new org.andengine.c.g.c(b_2.CENTER),
             getVertexBufferObjectManager()
             );
       EngineUtils.centerXInCamera(thanksLabel);
       dispatchLayerTouch(1, thanksLabel);
       // Both menu buttons hang off yPosIt2, which is yPosIt1 plus thanksLabel.i minus 10; the
       // second button sits a fixed 76 further down.
       float yPosIt2 = yPosIt1 + (thanksLabel.i - 10);
       
       // small buttons
       ButtonEntity b;
       b = new ButtonEntity(
             0,
             yPosIt2,
             GameSprite.BUTTON_MENU.getTexture(),
             getVertexBufferObjectManager()
             , (byte) 0);
       b.setText(
             activity.getString(R.string.specialthanks_btn), 
             FontId.UI_WHITE_28_SH.getFontType(), false);
       b.getText().createShadow();
       b.setClickCallback(new AboutThanksClickListener(this));
       EngineUtils.centerXInCamera(b);
       a((org.andengine.c.d.d) b);
       dispatchLayerTouch(1, b);
       
       b = new ButtonEntity(
             0,
             yPosIt2 + 76,
             GameSprite.BUTTON_MENU.getTexture(),
             getVertexBufferObjectManager()
             , (byte) 0);
       b.setText(
             activity.getString(R.string.moregames_btn), 
             FontId.UI_WHITE_28_SH.getFontType(), false);
       b.getText().createShadow();
       b.setClickCallback(new AboutMoreGamesListener(this));
       EngineUtils.centerXInCamera(b);
       a((org.andengine.c.d.d) b);
       dispatchLayerTouch(1, b);
       
       // bottom buttons, raised above the banner unless ads were removed
       boolean isAdFree = gameData.getUserData().isAdFree();
       
       yPosIt = AndEngineConfig.offsetY - 64
          - (isAdFree ? 0.0f : AdManager.getInstance().getBannerHeight());
       
       // The shop button takes x offsetX - 64 (436 for offsetX 500), and the close button takes x
       // 0.
       shopButton = new ButtonEntity(
             AndEngineConfig.offsetX - 64,
             yPosIt,
             GameSprite.BUTTON_SHOP.getTexture(),
             getVertexBufferObjectManager(), (byte) 0);
       shopButton.setClickCallback(new AboutBackClickListener(this));
       a((org.andengine.c.d.d) shopButton);
       shopButton.i(true);
       dispatchLayerTouch(1, shopButton);
       
       closeButton = new ButtonEntity(
             0,
             yPosIt,
             GameSprite.BUTTON_CLOSE.getTexture(),
             getVertexBufferObjectManager()
             , (byte) 0);
       closeButton.setClickCallback(new AboutSceneListener(this));
       a((org.andengine.c.d.d) closeButton);
       closeButton.i(true);
       dispatchLayerTouch(1, closeButton);
       
       facebookButton = new ButtonEntity(
             0,
             yPosIt,
             GameSprite.BUTTON_SOCIAL_FACEBOOK.getTexture(),
             getVertexBufferObjectManager()
             , (byte) 0);
       facebookButton.setClickCallback(new OpenFacebookAction(this));
       a((org.andengine.c.d.d) facebookButton);
       facebookButton.i(true);
       // facebookButton is centred before webButton and twitterButton read its ac() and h_4
       // values, so moving this call after them would change where those two end up.
       EngineUtils.centerXInCamera(facebookButton);
       dispatchLayerTouch(1, facebookButton);
       
       webButton = new ButtonEntity(
             0,
             yPosIt,
             GameSprite.BUTTON_SOCIAL_WEB.getTexture(),
             getVertexBufferObjectManager()
             , (byte) 0);
       webButton.setClickCallback(new WebsiteButtonListener(this));
       a((org.andengine.c.d.d) webButton);    
       webButton.i(true);
       // webButton is centred between closeButton.h_4 and facebookButton.ac(). twitterButton below
       // uses facebookButton.ac() + facebookButton.h_4 and shopButton.ac(), so both the shop and
       // facebook buttons must be placed before it.
       EngineUtils.centerX(webButton,
             closeButton.h_4, facebookButton.ac());
       dispatchLayerTouch(1, webButton);
       
       twitterButton = new ButtonEntity(
             0,
             yPosIt,
             GameSprite.BUTTON_SOCIAL_TWITTER.getTexture(),
             getVertexBufferObjectManager()
             , (byte) 0);
       twitterButton.setClickCallback(new TwitterClickListener(this));
       a((org.andengine.c.d.d) twitterButton);
       twitterButton.i(true);
       EngineUtils.centerX(twitterButton,
             facebookButton.ac() + facebookButton.h_4, shopButton.ac());
       dispatchLayerTouch(1, twitterButton);
       
       setLayerTouchAreasEnabled(1, true);
    }

    @Override
    public final void onSceneCreated() {
        // Requires onPopulateScene to have run, because backdrop is dereferenced here.
        SoundManagerHelper.playMusic(activity, AudioResource.MUSIC_MENUS.getResource());
        backdrop.startGeneration();
       
        AdManager.getInstance().setAdVisible(activity, true);
       
      // A page view and the Menu_About event are logged each time the scene is created.
      FlurryAgent.onPageView();
      FlurryAgent.logEvent("Menu_About");
    }
    
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public final void goBack() {
        SettingsScene selectionScene = (SettingsScene)
                activity.createScene(SettingsScene.class);
        selectionScene.show();
    }
    
    @Override
    public final void onUnloadScene() {
        if (backdrop != null) {
            this.backdrop.destroy();
        }
    }
    
    @Override
    public final void onSceneEvent(BillingEvent event) {
        if ("ad_free".equals(event.sku) && event.isPurchased()) {
            
            if (shopButton != null) shopButton.f((float) (AndEngineConfig.offsetY - 64));
            if (closeButton != null) closeButton.f((float) (AndEngineConfig.offsetY - 64));
            if (webButton != null) webButton.f((float) (AndEngineConfig.offsetY - 64));
            if (facebookButton != null) facebookButton.f((float) (AndEngineConfig.offsetY - 64));
            if (twitterButton != null) twitterButton.f((float) (AndEngineConfig.offsetY - 64));
            
        }
    }
    

}
