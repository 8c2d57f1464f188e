/*
 * Runs the game's single activity: it wires ads, analytics and sound preferences into the activity
 * and engine lifecycle, paces the rate-us popup and interstitial ads with counters kept in the
 * activity's private SharedPreferences, and drives in-app billing from setup to granting
 * purchases. UserData from userDataManager is the shared state for the ad-free flag, hint counts
 * and total spend, and several methods change it without saving, leaving the save to their caller.
 * Billing needs setupIab2 before purchase2, which throws otherwise. increaseNbLaunch is meant to
 * run once per launch, before showPleaseRatePopupIfNeeded reads the same preference keys. The
 * store, ad-free and buy-hints popups are built on the current scene and do nothing, or return
 * null, when there is none.
 */
package com.misator.games.megaflux.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.purplebrain.adbuddiz.sdk.AdBuddizInstance;
import com.purplebrain.giftiz.sdk.GiftizSdk;
import com.purplebrain.giftiz.sdk.b_2;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.ads.AchievementListener;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.ScoreloopController;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.AchievementType;
import com.misator.engine.andengine.ads.model.CustomAdType;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.DefaultPageIndicator;
import com.misator.engine.andengine.entities.MessageFactory;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.entities.PageIndicator;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.engine.managers.billing.server.BillingEvent;
import com.misator.engine.managers.billing.server.BillingHelper;
import com.misator.engine.managers.billing.iab.BillingInventory;
import com.misator.engine.managers.billing.v2.PurchaseStore2;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.catalog.BaseTutorialManager;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.entities.FluxSprite;
import com.misator.games.megaflux.entities.flux.FluxUpdater;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.data.UserData;
import com.misator.games.megaflux.scenes.MainScene;
import com.misator.games.megaflux.scenes.SplashMisaTorScene;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acra.ACRA;

/**
 * The superclass is given MainScene.class at construction; engine setup, resource and scene
 * creation, and the c/b/e hooks come through the overridden one-letter methods below.
 */
public class MainActivity extends BaseActivity {

    //==========================================================
    // Constants
    //==========================================================
    
    static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Handed to the superclass constructor; it is the only scene class passed up from here.
     */
    private static final Class SceneClassHolder = MainScene.class; 


    //==========================================================
    // Fields
    //==========================================================

    static boolean sSetupDone = false;

    /**
     * Source of every UserData read and written below. Nothing in this class assigns it, and
     * onCreate reads it at once, so it must be set before onCreate runs.
     */
    protected GameDatabase userDataManager;
    /**
     * Receives adsHandler in c() and releases it in b(), so the listener is held only between
     * those two calls.
     */
    protected Achievements listenerHub;
    protected BaseTutorialManager gameSettings;

    /**
     * Null until setupIab2 creates it and null again after disposeIab. purchase2 throws while it
     * is null, and onActivityResult skips it.
     */
    BillingHelper iabHelper;

	/**
	 * Created in onCreate; c() registers it and b() unregisters it, and the null check in b()
	 * covers a call made before onCreate set it.
	 */
	private AchievementListener adsHandler;


    //==========================================================
    // Constructors
    //==========================================================

    public MainActivity() {
        super(SceneClassHolder);
    }
    
    
    //==========================================================
    // Methods from SuperClass
    //==========================================================    

    @Override
    public void onCreate(final Bundle pSavedInstanceState) { 
        // The superclass runs first, so the layout passed to AdManager.init below comes from it.
        super.onCreate(pSavedInstanceState);

        // Initialize AdManager (only once!) 
        if (! AdManager.getInstance().isInitialized()) {
            // AdManager is a process-wide instance that outlives this activity; its destroy clears
            // the flag and the custom ad types, so a new activity registers its own. An ad-free
            // user skips it entirely, so no custom ad types, keywords or init are ever registered.
            if (userDataManager.getUserData().isAdFree()) {
                // if free -> no more ad
                AdManager.getInstance().setShouldDisplayAd(false);
                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(TAG, "onSceneCreated() Ad-free purchased -> no ads.");
                }
            } else {
                // else -> custom ad to display
                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(TAG, "onSceneCreated() Ad-free NOT purchased -> setup ads.");
                }
                AdManager.getInstance().addCustomAdType(new CustomAdType("RuniK market link", com.misator.games.megaflux.R.drawable.ads_runik_link2game_banner, "market://details?id=com.example.games.runik"));
                AdManager.getInstance().addCustomAdType(new CustomAdType("2012! Maya Mayhem market link", com.misator.games.megaflux.R.drawable.ads_maya2012_l2g_banner, "market://details?id=com.example.games.maya2012"));
                AdManager.getInstance().addCustomAdType(new CustomAdType("MegaFlux hints", com.misator.games.megaflux.R.drawable.ads_megaflux_hints_banner, new ActivityCallRunnable(this)));
                AdManager.getInstance().addCustomAdType(new CustomAdType("MegaFlux no ad", com.misator.games.megaflux.R.drawable.ads_megaflux_adsfree_banner, new ActivityRefreshRunnable(this)));

                // Keywords and fast refresh are set here because init, a few lines down, is the
                // last call of the block.
                AdManager.getInstance().setKeywords(Arrays.asList(GameConfig.AD_KEYWORDS));
                AdManager.getInstance().enableFastRefresh();
                AdManager.getInstance().setShouldDisplayAd(true);
                // Configuration above has to be set before init. Once init has run,
                // isInitialized() keeps this block from running a second time.
                AdManager.getInstance().init(this, layout, "YOUR_AD_PUBLISHER_ID");
            }
        }

        // A fresh handler per onCreate, so a recreated activity registers its own instance in c()
        // rather than the previous one.
        adsHandler = new AchievementToastCallback(this);

        // Giftiz
        GiftizSdk.setDelegate(new MainSceneRefreshCallback(this));

        // AdBuddiz
        AdBuddizInstance.getInstance().cacheAds(this);
        
        // Flurry
        FlurryAgent.setVersionName(getString(com.misator.games.megaflux.R.string.app_version));
        // Opens the analytics session that onDestroy closes with onEndSession on the same
        // activity.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // Analytics events are tied to the device UUID, not to any account.
        FlurryAgent.setUserId(EngineUtils.getDeviceUuid(this));
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate and setupIab2 opened: the billing helper is disposed and nulled,
        // EntityDetacher is cleared and the analytics session ends.
        super.onDestroy();
        disposeIab();
        EntityDetacher.clearAll();
        FlurryAgent.onEndSession(this);
    }

    /**
     * EngineUtils.adaptSizeConstants is called before AndEngineConfig.offsetX and offsetY are
     * read, and both the resolution policy and the options object are built from those two values
     * and GameConfig.SCREEN_ORIENTATION.
     */
    @Override
    public final org.andengine.b.c.b j() {
        EngineUtils.adaptSizeConstants(this, GameConfig.SCREEN_ORIENTATION);
        final org.andengine.b.a.a_2 lCameraResolutionPolicy = new org.andengine.b.a.a_2(
                AndEngineConfig.offsetX, AndEngineConfig.offsetY);
        final org.andengine.b.c.b lEngineOptions = new org.andengine.b.c.b(GameConfig.SCREEN_ORIENTATION, new org.andengine
                .b.c.a.c(AndEngineConfig.offsetX, AndEngineConfig.offsetY), lCameraResolutionPolicy);
        lEngineOptions.g.a.a = true;
        lEngineOptions.g.b.a = true;
        lEngineOptions.g.a.b = 3;        
        return lEngineOptions;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // AdBuddiz is told the activity started so it can work with the ads cached in onCreate.
        AdBuddizInstance.getInstance().onStart(this);
    }
    
    /**
     * GiftizSdk.onResume here is paired with GiftizSdk.onPause in onPause, matching the delegate
     * set in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GiftizSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GiftizSdk.onPause(this);
    }

    /**
     * Every style, font and icon set here is static, so it has to run before any popup, message or
     * gauge is built elsewhere in this class.
     */
    @Override
    public final void a(final org.andengine.ui.b pOnCreateResourcesCallback) {
        // Styles of the engine's popups, messages, page indicators and medals. A confirmation's left (ok) button
        // cancels and its right (neutral) button confirms.
        GenericPopup.setStyles(GameSprite.POPUP_TITLE_BG.getTexture(), GameSprite.POPUP_BG.getTexture());
        GenericPopup.setActionStyles(GameSprite.BUTTON_CLOSE.getTexture(), GameSprite.BUTTON_CLOSE.getTexture(),
                GameSprite.BUTTON_VALIDATE.getTexture());
        GenericPopup.setFonts(FontId.UI_WHITE_28_SH.getFontType(), FontId.UI_WHITE_24_SH.getFontType());
        // The waiting popup uses the same width as every GenericPopup built below, offsetX*11/12;
        // with offsetX at 480 that is 440 in integer math.
        GenericWaitingPopup.configure(AndEngineConfig.offsetX * 11 / 12, GameSprite.POPUP_BG.getTexture(),
                FontId.UI_WHITE_24_SH.getFontType(), GameSprite.ANIM_LOADING.getTexture());
        MessageFactory.configure(FontId.UI_WHITE_24_SH.getFontType(), GameSprite.ICON_WARNING.getTexture(),
                GameSprite.ICON_INFO.getTexture());
        DefaultPageIndicator.configure(GameSprite.GAUGE_EMPTY.getTexture(), GameSprite.GAUGE_FILLING.getTexture(),
                GameSprite.GAUGE_FULL.getTexture(), FontId.UI_WHITE_18_SH.getFontType(), FontId.UI_WHITE_18_SH.getFontType());
        ScoreloopController.initErrorMessages();
        // GameSprite.ACHIEV_LOCKED is given as both the first and the third icon.
        AchievementType.setIcons(GameSprite.ACHIEV_LOCKED.getTexture(), GameSprite.ACHIEV_MYSTERY.getTexture(),
                GameSprite.ACHIEV_LOCKED.getTexture());
        // The resource callback is invoked last, only after all the static configuration above has
        // been set.
        pOnCreateResourcesCallback.a();
    }

    @Override
    public final void a(final org.andengine.ui.c pOnCreateSceneCallback) { 
        // The callback is given a fresh org.andengine.c.d.f before the splash scene is created, so
        // the engine has a scene while the splash loads.
        pOnCreateSceneCallback.a(new org.andengine.c.d.f());
        final BaseScene splashScene = createScene(SplashMisaTorScene.class);
        // The splash scene shows no loading popup of its own and throws if its load fails, so a
        // failure there is not silently skipped.
        splashScene.disableLoadingPopup();
        splashScene.enableThrowOnLoadFailure();
        splashScene.show();
    }

    /**
     * After the superclass step, the pooled objects of FluxUpdater and the resources held by
     * FluxSprite are released.
     */
    @Override
    public final void e() {
        super.e();
        // Memory
        FluxUpdater.releasePools();
        FluxSprite.releaseResources();
    }
    
    /**
     * Paired with b(): c() registers the activity and the listener and applies the saved quality,
     * music and sound settings from UserData, and b() undoes these.
     */
    @Override
    public final void c() {
        super.c();
        EntityDetacher.registerActivity(this);
        
        // register a single instance of listener
        listenerHub.registerListener(adsHandler);
        
        UserData userData = userDataManager.getUserData();
        // Apply preferences
        GameConfig.setScaleEnabled(userData.highQualityMode);
        SoundManagerHelper.setMusicEnabled(this, userData.musicEnabled);
        SoundManagerHelper.setSoundEnabled(userData.soundEnabled);        
    }

    /**
     * Undoes c() in reverse order, calling the superclass last.
     */
    @Override
    public final void b() {
        EntityDetacher.unregisterActivity();
        if (adsHandler != null) {
        	// unregister instance of listener
        	listenerHub.unregisterListener(adsHandler);
        }
        
        // Music and sound are switched off here; the next c() sets them again from UserData.
        SoundManagerHelper.setMusicEnabled(this, false);
        SoundManagerHelper.setSoundEnabled(false);
        super.b();
    }
    
    //==========================================================
    // Methods
    //==========================================================        

    public final void increaseNbLaunch() {
        // Called once per launch. It moves the rate-popup counter forward and clears the
        // per-launch flag, so showPleaseRatePopupIfNeeded can show the popup again in this
        // launch.
        SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Increase nb launch
        int lNbLaunch = settings.getInt("nb_launch", 0);
        // Example: nb_launch stored as 2 becomes 3, which meets the default threshold of 3 used by
        // showPleaseRatePopupIfNeeded.
        lNbLaunch++;
        editor.putInt("nb_launch", lNbLaunch);
        // Reset popup_shown 
        editor.putBoolean("popup_shown_in_launch", false);
        // commit writes synchronously, so a following showPleaseRatePopupIfNeeded reads the new
        // count and the cleared flag.
        editor.commit();
        
        if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(TAG, "increaseNbLaunch() -> launched " + lNbLaunch + " times");
        }
    }
    
	/**
     * Shows the rate popup once per launch when the launch count is reached,
     * otherwise runs the given callback.
     */
    public final void showPleaseRatePopupIfNeeded(final Runnable pCallback) {
        // Same activity-private preferences file that increaseNbLaunch writes.
        SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);

        boolean lPopupShownThisLaunch = settings.getBoolean("popup_shown_in_launch", false);
        if (! lPopupShownThisLaunch) {
            // get lNbLaunch
            int lNbLaunch = settings.getInt("nb_launch", 0);
            // With no stored value the threshold is 3. The rate listeners are given these
            // settings, so they can change it for later launches.
            int lNbLaunchBeforePopup = settings.getInt("nb_launch_before_popup", 3);
            
            boolean lDisplayRatePopup = true; // Default
            // Shown only with a positive threshold that the count has reached. Example: count 3,
            // threshold 3 shows it; threshold -1 or 0 never does, whatever the count.
            if (lNbLaunchBeforePopup > 0 && lNbLaunch >= lNbLaunchBeforePopup) {
                lDisplayRatePopup = true;
            } else {
                lDisplayRatePopup = false;
            }
            
            // Show popup once lNbLaunch reaches lNbLaunchBeforePopup.
            // lNbLaunchBeforePopup is -1 if user asked to not see it anymore.
            if (lDisplayRatePopup) {
                if (getCurrentScene() != null) {
                    // Popup is offsetX*11/12 wide and offsetY*5/10 tall in integer math; with
                    // offsetY at 800 the height is 400.
                    final GenericPopup lPopup = new GenericPopup(getCurrentScene(), AndEngineConfig.offsetX*11/12, AndEngineConfig.offsetY*5/10);
                    lPopup.disableHideOnBack();
                    lPopup.showMessage(getString(com.misator.games.megaflux.R.string.rate_content));
                    
                    // Later button
                    final int lNbLaunchForListener = lNbLaunch;
                    final SharedPreferences settingsForListener = settings;
                    ButtonEntity lLaterButton = new ButtonEntity(0f, 0f, GameSprite.BUTTON_MENU.getTexture(), v(), (byte) 0);
                    // The later button's f value is the popup's getHeight() minus the button's
                    // v(); the rate button's f value is then derived from this one.
                    float lLaterButtonY = lPopup.getHeight() - lLaterButton.v();
                    lLaterButton.f(lLaterButtonY);
                    EngineUtils.centerX(lLaterButton, 0f, lPopup.getWidth());
                    lLaterButton.setText(getString(com.misator.games.megaflux.R.string.btn_later), FontId.UI_WHITE_28_SH.getFontType());
                    lLaterButton.getText().createShadow();
                    // pCallback is not run on this path; the caller resumes only through
                    // RateLaterListener or RateNowListener, which both receive it.
                    lLaterButton.setClickCallback(new RateLaterListener(this, lPopup, lNbLaunchForListener, settingsForListener, pCallback));
                    // Each button is passed both to a(...) and to attachToFrame, as with every
                    // popup button in this class.
                    lPopup.a((org.andengine.c.d.d) lLaterButton);
                    lPopup.attachToFrame(lLaterButton);

                    // Rate button
                    ButtonEntity lRateButton = new ButtonEntity(0f, 0f, GameSprite.BUTTON_MENU.getTexture(), v(), (byte) 0);
                    // The rate button's f value is the later button's ad() minus 80.
                    float lRateButtonY = lLaterButton.ad() - 80f;
                    lRateButton.f(lRateButtonY);
                    EngineUtils.centerX(lRateButton, 0f, lPopup.getWidth());
                    lRateButton.setText(getString(com.misator.games.megaflux.R.string.btn_rate), FontId.UI_WHITE_28_SH.getFontType());
                    lRateButton.getText().createShadow();
                    lRateButton.setClickCallback(new RateNowListener(this, lPopup, settingsForListener, pCallback));
                    lPopup.a((org.andengine.c.d.d) lRateButton);
                    lPopup.attachToFrame(lRateButton);

                    // Center the message above the buttons
                    EngineUtils.centerY(lPopup.getMessageText(), 10f, lRateButton.ad() - 10f);
                    // Hiding this popup brings back what was shown before it.
                    lPopup.setShowPreviousOnHide(true);
                    lPopup.show();
                    
                    // Record popup is shown to not show it twice in the same launch
                    SharedPreferences.Editor editor = settings.edit();
                    // Any later call in this launch reads true and runs pCallback at once, until
                    // increaseNbLaunch clears the flag on the next launch.
                    editor.putBoolean("popup_shown_in_launch", true);
                    editor.commit();
        
                    if (MisaTorLogger.isDebugEnabled()) {
                        MisaTorLogger.debugWithTag(TAG, "showPleaseRatePopupIfNeeded() lNbLaunch=" + lNbLaunch + " lNbLaunchBeforePopup=" + lNbLaunchBeforePopup + " -> rate popup shown");
                    }
                } else {
                    // No scene to show the popup on, so the caller continues right away.
                    pCallback.run();
                }
            } else {
                // Only the debug log tells the cases apart: a positive threshold not yet reached,
                // -1 for a stopped popup, and any other value such as 0 logged as an error.
                if (MisaTorLogger.isDebugEnabled()) {
                    String lNbLaunchLog;
                    if (lNbLaunchBeforePopup > 0) {
                        lNbLaunchLog = "lNbLaunchBeforePopup=" + lNbLaunchBeforePopup;
                    } else if (lNbLaunchBeforePopup == -1) {
                        lNbLaunchLog = "user already rated or asked to stop (lNbLaunchBeforePopup=" + lNbLaunchBeforePopup + ")";
                    } else {
                        lNbLaunchLog = "ERROR with lNbLaunchBeforePopup=" + lNbLaunchBeforePopup;
                    }
                    MisaTorLogger.debugWithTag(TAG, "showPleaseRatePopupIfNeeded() lNbLaunch=" + lNbLaunch + " " + lNbLaunchLog + " -> rate popup NOT shown");
                }
                // On each path that shows no popup, pCallback runs before the method returns, so
                // the caller is never left waiting.
                pCallback.run();
            }
        } else {
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "showPleaseRatePopupIfNeeded() lPopupShownThisLaunch=" + lPopupShownThisLaunch + " -> rate popup NOT shown");
            }
            pCallback.run();
        }

    }
    
    /**
     * Counts the played boards and shows an AdBuddiz ad every 9 points.
     * Boards bigger than 3 cost their size minus 2, smaller ones cost nothing.
     * @param pBoardSize the board size of the played game
     */
    public final void showAdbuddizAd(final BoardSize pBoardSize) {
        try {
            // Ad-free users get no ad and their counter is neither read nor written.
            boolean lIsAdFree = userDataManager.getUserData().isAdFree();
            
            if (! lIsAdFree) {
                SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
                int lNbNextSinceLastAd = settings.getInt("next_since_last_ad", 0);
                
                // Only the board's width sets the cost.
                int lBoardSizeIndex = pBoardSize.getWidth(); 
                int lNextCost = 0;
                // Example: width 5 costs 3, so three such boards add up to 9; widths up to 3 cost
                // 0 and never bring an ad closer.
                if (lBoardSizeIndex > 3) {
                    lNextCost = lBoardSizeIndex - 2;
                }
                
                lNbNextSinceLastAd += lNextCost;
                // Show ad every 9 'next' actions 
                if (lNbNextSinceLastAd >= 9) {
                    AdBuddizInstance.getInstance().showAd();
                    if (MisaTorLogger.isDebugEnabled()) {
                        MisaTorLogger.debugWithTag(TAG, "showAdbuddizAd() AdBuddiz Ad shown (lNbNextSinceLastAd=" + lNbNextSinceLastAd + ").");
                    }
                    // The surplus is kept rather than reset: 8 plus a cost of 3 gives 11, an ad is
                    // shown and 2 is stored.
                    lNbNextSinceLastAd -= 9;
                } else {
                    if (MisaTorLogger.isDebugEnabled()) {
                        MisaTorLogger.debugWithTag(TAG, "showAdbuddizAd() AdBuddiz Ad not yet shown (lNbNextSinceLastAd=" + lNbNextSinceLastAd + ").");
                    }
                }
                // Store the value anyway
                SharedPreferences.Editor editor = settings.edit();
                // Written on both branches, so the counter advances whether or not an ad was
                // shown.
                editor.putInt("next_since_last_ad", lNbNextSinceLastAd);
                editor.commit();
            }
        } catch (Exception e) {
            // Any failure, such as a null pBoardSize, is logged and rethrown unchecked, so the
            // caller sees it.
            MisaTorLogger.logError(TAG, "showAdbuddizAd() KO: " + e, e);
            throw new RuntimeException("showAdbuddizAd() KO: " + e, e);
        }
    }    
    
    
    //==========================================================
    // IAP
    private synchronized void migrateIabV2ToV32() {
        // Do nothing if purchase DB is not present
        File lPurchaseDbFile = getApplicationContext().getDatabasePath("purchases");
        // Stays null when the file is absent or when getInstance throws, which the finally block
        // checks before closing.
        PurchaseStore2 lOldIabHelperV2 = null;
        
        try {
            // Init DB, if exists 
            if (lPurchaseDbFile.exists()) {
                // The old store is opened only when its database file exists on disk.
                lOldIabHelperV2 = PurchaseStore2.getInstance(getApplicationContext());

                // The old ad-free state goes through onAdFreePurchasedStateChanged2, which also
                // updates AdManager, not just the flag.
                boolean lIsAdFreePurchased = lOldIabHelperV2.isPurchased("ad_free");
                this.onAdFreePurchasedStateChanged2(lIsAdFreePurchased);
                float lTotalSpent = lOldIabHelperV2.getTotalPurchasedPrice2();
                // The old total replaces the stored spend rather than being added to it, and
                // saveCachedUserData then persists both changes.
                userDataManager.getUserData().purchasesTotalExpenseInUsd = lTotalSpent;
                userDataManager.saveCachedUserData();
                
                if (MisaTorLogger.isInfoEnabled()) {
                    MisaTorLogger.infoWithTag(TAG, "migrateIabV2ToV3() Purchase DB transfered with lIsAdFreePurchased='" + lIsAdFreePurchased + "' and lTotalExpenses='" + lTotalSpent + "'.");
                }
            } else {
                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(TAG, "migrateIabV2ToV3() nothing to do, DB file doesn't exists. lPurchaseDbFile='" + lPurchaseDbFile.getAbsolutePath() + "'");
                }
            }
        } catch (Exception e) {
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.logError(TAG, "migrateIabV2ToV3() KO: migration failed: " + e, e);
            }
            // A failed migration is logged and reported through ACRA but not rethrown, so
            // setupIab2 still goes on to create the new helper.
            ACRA.getErrorReporter().a(new RuntimeException("migrateIabV2ToV3() KO: migration failed: " + e, e));
        } finally {
            // The old database is closed and deleted whether or not the reads above succeeded, so
            // a later call finds no file and does nothing.
            try {
                if (lPurchaseDbFile.exists()) {
                    // Release DB and resources.
                    if (lOldIabHelperV2 != null) {
                        // Closed before deleteDatabase, which removes the file the store was
                        // using.
                        lOldIabHelperV2.close2();
                    }
                    
                    // Remove DB.
                    this.getApplicationContext().deleteDatabase("purchases");
                }
            } catch (Exception e) {
                if (MisaTorLogger.isInfoEnabled()) {
                    MisaTorLogger.logError(TAG, "migrateIabV2ToV3() KO during DB removal: " + e, e);
                }
                ACRA.getErrorReporter().a(new RuntimeException("migrateIabV2ToV3() KO during DB removal: " + e, e));
            } finally {
                // A last existence check logs an error if the file survived deletion.
                if (lPurchaseDbFile.exists()) {
                    if (MisaTorLogger.isInfoEnabled()) {
                        MisaTorLogger.error(TAG, "migrateIabV2ToV3() KO: purchase DB is still there after migration ! lPurchaseDbFile='" + lPurchaseDbFile.getAbsolutePath() + "'");
                    }
                } else {
                    if (MisaTorLogger.isInfoEnabled()) {
                        MisaTorLogger.infoWithTag(TAG, "migrateIabV2ToV3() Purchase DB removed.");
                    }
                }
            }
        }
    }
    
    /**
     * Synchronized with disposeIab and migrateIabV2ToV32. Only the first call while iabHelper is
     * null migrates the old store and starts setup; later calls just log.
     */
    public final synchronized void setupIab2() {
        if (iabHelper == null) {
            // Create IAB v3 instance
            migrateIabV2ToV32();
            // Migration runs before this, so UserData already holds the migrated ad-free flag and
            // spend when the new helper starts.
            iabHelper = new BillingHelper(this, "aHR0cHM6Ly9zZWN1cmUuYmx1ZWhvc3QuY29tL35zb2ZyZXNoZy9pYXBjaGVjay12My9tZWdhZmx1eC1jaGVjay5waHA=");

            // The setup outcome arrives at IabSetupListener, which is given this activity.
            iabHelper.startSetup(new IabSetupListener(this));
        } else {
            // Nothing to do, done already
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.infoWithTag(TAG, "setupIab(...) setup already done");
            }
        }
    }

    /**
     * Nulling the field lets a later setupIab2 build a new helper.
     */
    private synchronized void disposeIab() {
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    /**
     * Request code 424242 identifies billing results; any other code, a missing helper, or a
     * result the helper declines goes to the superclass. Errors are logged and rethrown with the
     * request details.
     */
    @Override
    protected void onActivityResult(final int pRequestCode, final int pResultCode, final Intent pData) {
        try {
            // Pass on the activity result to the helper for handling
            if (424242 != pRequestCode || iabHelper == null || !iabHelper.handleActivityResult(pRequestCode, pResultCode, pData)) {
                // not handled, so handle it ourselves
                super.onActivityResult(pRequestCode, pResultCode, pData);
            } else {
                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(TAG, "handleActivityResult(" + pRequestCode + "," + pResultCode + "," + pData + ") handled by IabHelper");
                }
            }
        } catch (Exception e) {
            MisaTorLogger.logError(TAG, "onActivityResult(pRequestCode='" + pRequestCode + "', pResultCode='" + pResultCode + "', pData=" + pData + ") KO in activity '" + this.getClass().getSimpleName() + "': " + e, e);
            throw new RuntimeException("onActivityResult(pRequestCode='" + pRequestCode + "', pResultCode='" + pResultCode + "', pData=" + pData + ") KO in activity '" + this.getClass().getSimpleName() + "': " + e, e);
        }
    }

    /**
     * Starts a purchase flow.
     */
    protected final void purchase2(final String pSku) {
        // Precondition: setupIab2 must have run and disposeIab not since.
        if (iabHelper == null) {
            throw new IllegalStateException("purchase(" + pSku + ") KO: helper not initialized ! (call setupIab first).");
        }

        // Without a network only an error toast appears and no purchase flow starts.
        if (!EngineUtils.isNetworkAvailable(this)) {
            toastWithEntity(getString(com.misator.games.megaflux.R.string.error_message_check_connectivity), MessageType.ERROR);
        } else {
            // Waiting popup
            GenericWaitingPopup lWaitingPopup = null;
            BaseScene lCurrentScene = getCurrentScene();
            // A waiting popup is shown only if a scene exists and is shown; otherwise
            // PurchaseFlowRunnable gets null.
            if (lCurrentScene != null && lCurrentScene.isShown()) {
                lWaitingPopup = new GenericWaitingPopup(lCurrentScene);
                lWaitingPopup.show();
            }

            // The purchase flow is started on the UI thread with the SKU and the popup.
            runOnUiThread(new PurchaseFlowRunnable(this, pSku, lWaitingPopup));
        }
    }
    
    /**
     * An ad_free purchase is granted directly; any other SKU is looked up among the hint SKUs, and
     * an unknown one does nothing.
     */
    void handlePurchase2(final BillingEvent pPurchase) {
        if ("ad_free".equals(pPurchase.sku)) {
            // Free ads
            this.onAdFreePurchasedStateChanged2(true);
            // Give free hints
            final UserData lUserData = userDataManager.getUserData();
            // Ad-free comes with 5 hints, added both to the hints left and to the hints bought
            // since the last reset.
            lUserData.nbHintsLeft += 5;
            lUserData.nbHintBoughtLeftAfterLastReset += 5;
            // Record price
            this.addPurchaseExpense2(pPurchase, 1.99f, 1.59f);
            // Saved only after the flag, the hints and the spend are all updated, so all three are
            // written together; neither onAdFreePurchasedStateChanged2 nor addPurchaseExpense2
            // saves.
            userDataManager.writeUserData(lUserData);
    
            // Show thanks popup if needed
            this.showPurchaseThanksPopupIfNeeded2(pPurchase);
        } else {
            // Add hints
            int lNbHint = 0;
            float lPriceDollar = 0f;
            float lPriceEuro = 0f;
            boolean lIsPurchased = false;
           
            // HINT_COUNTS, HINT_PRICES_USD and HINT_PRICES_EUR are read at the same index as
            // HINT_SKUS, so each must be at least as long.
            for (int i=0; i<GameConfig.HINT_SKUS.length; i++) {
                String lSku = GameConfig.HINT_SKUS[i];
                int lNbHintTmp = GameConfig.HINT_COUNTS[i];
                float lPriceDollarTmp = GameConfig.HINT_PRICES_USD[i];
                float lPriceEuroTmp = GameConfig.HINT_PRICES_EUR[i];
                
                if (lSku.equals(pPurchase.sku)) {
                    lIsPurchased = true;
                    lNbHint = lNbHintTmp;
                    lPriceDollar = lPriceDollarTmp;
                    lPriceEuro = lPriceEuroTmp;
                    
                    break;
                }
            }        
            
            if (lIsPurchased) {
                // Hint purchases are handed with their count and prices to PurchaseConsumeRunnable
                // on the UI thread.
                runOnUiThread(new PurchaseConsumeRunnable(this, pPurchase, lNbHint, lPriceDollar, lPriceEuro));
            }
        }
    }

    /**
     * Brings UserData in line with the store's inventory; the ad-free branch acts only when the
     * cached flag and the inventory differ.
     */
    void checkInventory(final BillingInventory pInventory) {
        boolean lWasAdFree = userDataManager.getUserData().isAdFree();
        BillingEvent lAdFreePurchase = pInventory.getPurchase("ad_free");
        boolean lIsAdFreePurchased = lAdFreePurchase != null;
        // A new ad-free purchase records its spend and shows a thanks popup or restore toast; one
        // that is gone turns ads back on. Either way the change is saved.
        if (lWasAdFree != lIsAdFreePurchased) {
            this.onAdFreePurchasedStateChanged2(lIsAdFreePurchased);
            if (lIsAdFreePurchased) {
                this.addPurchaseExpense2(lAdFreePurchase, 1.99f, 1.59f);
                this.showPurchaseThanksPopupIfNeeded2(lAdFreePurchase);
            }
            userDataManager.saveCachedUserData();
        }
        if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(TAG, "checkInventory(...) mIsAdFreePurchased=" + lIsAdFreePurchased);
        }

        // Hints purchased but not consumed yet
        for (int i=0; i<GameConfig.HINT_SKUS.length; i++) {
            // Every hint purchase still in the inventory goes through handlePurchase2.
            BillingEvent lHintPurchase = pInventory.getPurchase(GameConfig.HINT_SKUS[i]);
            if (lHintPurchase != null) {
                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(TAG, "checkInventory(...) Hint purchased and not consumed: sku='" + lHintPurchase.sku + "'");
                }
                this.handlePurchase2(lHintPurchase);
            }
        }
    }
    
    /**
     * Only the USD total is stored in UserData; the EUR price is passed to b_2.a. Nothing is saved
     * here, so the caller must save.
     */
    final void addPurchaseExpense2(final BillingEvent pPurchase, final float pPriceInUsd, final float pPriceInEur) {
        // Update spent counter
        UserData lUserData = userDataManager.getUserData();
        // Held for the log only. Example: 0.0 plus 1.99 gives 1.99.
        float lTotalSpent = lUserData.purchasesTotalExpenseInUsd;
        lUserData.purchasesTotalExpenseInUsd += pPriceInUsd;

        if (MisaTorLogger.isInfoEnabled()) {
            MisaTorLogger.infoWithTag(TAG, "addPurchaseExpense(pPurchase.sku='" + pPurchase.sku + "', pPriceInUsd='" + pPriceInUsd + "', pPriceInEur='" + pPriceInEur + "') expense added and Giftiz notified " +
                    "for " + pPriceInEur + "eu paid by the user. userData.getPurchasesTotalExpenseInUsd=" + lTotalSpent + "->" + lUserData.purchasesTotalExpenseInUsd);
        }

        b_2.a(this, pPriceInEur);
    }

    /**
     * Sets the flag without saving it. True also hides any shown ad right away; false only allows
     * ads again.
     */
    private void onAdFreePurchasedStateChanged2(final boolean pFreeAdOwnedFlag) {
        UserData userData = userDataManager.getUserData();
        
        userData.adFreePurchased = pFreeAdOwnedFlag;
        if (pFreeAdOwnedFlag) {
            // If owner, don't display Ads
            AdManager.getInstance().setShouldDisplayAd(false);
            AdManager.getInstance().setAdVisible(this, false);
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.infoWithTag(TAG, "onAdFreePurchasedStateChanged(...) ad-free purchase owned");
            }
        } else {
            AdManager.getInstance().setShouldDisplayAd(true);
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.infoWithTag(TAG, "onAdFreePurchasedStateChanged(...) ad-free purchase not owned");
            }
        }
    }

    protected final void showPurchaseThanksPopupIfNeeded2(final BillingEvent pPurchase) {
        // Whole minutes since purchaseTime by integer division; 14 minutes 59 seconds counts as
        // 14.
        long lAgeMin = (System.currentTimeMillis() - pPurchase.purchaseTime) / 60000;
        // A purchase under 15 minutes old is treated as new; 20 minutes gives the restored toast
        // with the SKU instead.
        if (lAgeMin < 15) { // 15 min
            // With no scene, a new purchase gets no popup and no toast.
            if (getCurrentScene() != null) {
                final GenericPopup lPopup = new GenericPopup(this.getCurrentScene(), AndEngineConfig.offsetX*11/12, AndEngineConfig.offsetY*2/5, getString(com.misator.games.megaflux.R.string.purchase_thx_title));
                lPopup.showMessage(getString(com.misator.games.megaflux.R.string.purchase_thx_content));
                lPopup.attachCancel(new ClosePopupListener(this, lPopup));
                lPopup.setShowPreviousOnHide(true);
                lPopup.show();
                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(TAG, "showPurchaseThanksPopupIfNeeded(...) Thanks popup shown! (purchase age=" + lAgeMin + "min)");
                }
            }
        } else {
            toastWithEntity(EngineUtils.formatMessage(getString(com.misator.games.megaflux.R.string.purchase_restored), pPurchase.sku), MessageType.INFO);
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "showPurchaseThanksPopupIfNeeded(...) Thanks toast show, purchase is too old, must be a RESTORE_TRANSACTIONS request. (purchase age=" + lAgeMin + "min)");
            }
        }        
    }
    
    /**
     * A null popup means no current scene, and then nothing is shown.
     */
    public final void showAdFreePopup() {
        GenericPopup lPopup = createAdFreePopup();
        if (lPopup != null) {
            lPopup.show();
        }
    }
    
    /**
     * Returns null when no scene is current; the caller decides when to show the popup.
     */
    public final GenericPopup createAdFreePopup() {
        GenericPopup lPopup = null;
        
        if (this.getCurrentScene() != null) {
            lPopup = new GenericPopup(this.getCurrentScene(), AndEngineConfig.offsetX*11/12, AndEngineConfig.offsetY*6/10, getString(com.misator.games.megaflux.R.string.popup_adsfree_title));
            lPopup.setText(getString(com.misator.games.megaflux.R.string.popup_adsfree_content));
            // The bottom button closes the popup through ClosePopupListenerB.
            lPopup.attachBottomWithStyle(GameSprite.BUTTON_CLOSE.getTexture(), new ClosePopupListenerB(this, lPopup));
            final ButtonEntity lRemoveButton = new ButtonEntity(0f, 0f, GameSprite.BUTTON_MENU.getTexture(), v(), (byte) 0);
            lRemoveButton.setText(getString(com.misator.games.megaflux.R.string.popup_adsfree_buy), FontId.UI_WHITE_28_SH.getFontType(), true);
            lRemoveButton.getText().createShadow();
            // Add listener that purchase ad free
            lRemoveButton.setClickCallback(new RemoveAdsPopupListener(this, lPopup));
            lPopup.attachToFrame(lRemoveButton);
            lPopup.a((org.andengine.c.d.d) lRemoveButton);
            EngineUtils.centerX(lRemoveButton, 0f, lPopup.getWidth());
            // Centered vertically between the message text's ad() plus v() and the popup's
            // getHeight().
            EngineUtils.centerY(lRemoveButton, lPopup.getMessageText().ad() + lPopup.getMessageText().v(), lPopup.getHeight());
        } // pScene == null
        
        return lPopup;
    }
    
    public final void showBuyHintsPopup(final Runnable pCallback) {
        GenericPopup lPopup = createBuyHintsPopup(pCallback);
        if (lPopup != null) {
            lPopup.show();
        }
    }
    
    public final GenericPopup createBuyHintsPopup(final Runnable pCallback) {
        GenericPopup lPopup = null;
        
        BaseScene lCurrentScene = getCurrentScene();
        if (lCurrentScene != null) {
            lPopup = new GenericPopup(lCurrentScene, AndEngineConfig.offsetX*11/12, AndEngineConfig.offsetY*6/10, getString(com.misator.games.megaflux.R.string.popup_buyhints_title));
            lPopup.setText(getString(com.misator.games.megaflux.R.string.popup_buyhints_content));
            // Buttons
            float lYButton = lPopup.getMessageText().ad() + lPopup.getMessageText().v() * 7/5;
            
            List<ButtonEntity> lButtonList = new ArrayList<ButtonEntity>();
            List<ShadowedText> lPriceTextList = new ArrayList<ShadowedText>();
            for (int i=0; i<GameConfig.HINT_COUNTS.length; i++) {
                int lNbHint = GameConfig.HINT_COUNTS[i];
                
                // Index 0 and 1 get their own sprites; every later index uses
                // BUTTON_HINT_PURCHASE3.
                GameSprite lButtonSprite = (i == 0) ?
                                           GameSprite.BUTTON_HINT_PURCHASE1 : 
                                           (i == 1) ?
                                           GameSprite.BUTTON_HINT_PURCHASE2 :
                                           GameSprite.BUTTON_HINT_PURCHASE3;
                ButtonEntity lBuyHintsButton = new ButtonEntity(0f, lYButton, lButtonSprite.getTexture(), v(), (byte) 0);
                lBuyHintsButton.setText(String.valueOf(lNbHint), FontId.UI_WHITE_24_SH.getFontType());
                lBuyHintsButton.getText().createShadow();

                // Adjust size and label position for each button
                if (i == 0) {
                    // The first button grows by 24 and the second by 16 in both dimensions, each
                    // with its own label offset.
                    lBuyHintsButton.b(lBuyHintsButton.ac() + 24.f, lBuyHintsButton.ad() + 24.f);
                    lBuyHintsButton.setTextPosition(-1f, 8f);
                } else if (i == 1) {
                    lBuyHintsButton.b(lBuyHintsButton.ac() + 16.f, lBuyHintsButton.ad() + 16.f);
                    lBuyHintsButton.setTextPosition(0f, 7f);
                } else {
                    lBuyHintsButton.setTextPosition(-2f, 3f);
                }
                
                String lSku = GameConfig.HINT_SKUS[i];
                // Each button carries the SKU at its own index, so HINT_SKUS must match
                // HINT_COUNTS in order.
                lBuyHintsButton.setClickCallback(new PopupActionListener(this, lPopup, lSku));
                lButtonList.add(lBuyHintsButton);
                lPopup.attachToFrame(lBuyHintsButton);
                lPopup.a((org.andengine.c.d.d) lBuyHintsButton);
                
                // Price label from HINT_PRICES_USD at the same index, prefixed with "US$ ".
                ShadowedText lPriceText = new ShadowedText(0f, 0f, FontId.UI_WHITE_20.getFontType(), "US$ " + GameConfig.HINT_PRICES_USD[i], new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), v());
                lPopup.attachToFrame(lPriceText);
                lPriceTextList.add(lPriceText);
            }
            // Buttons are spread across the popup width first, since the price labels below are
            // placed from the buttons' values afterwards.
            EngineUtils.spreadHorizontally(lButtonList, 0, lPopup.getWidth(), false);
            // Centering text center relative to button
            for (int i=0; i<3; i++) {
                // Each price label is centered between button i's ac() and ac() plus u(), pairing
                // labels and buttons by index.
                EngineUtils.centerX(lPriceTextList.get(i), lButtonList.get(i).ac(), lButtonList.get(i).ac() + lButtonList.get(i).u());
                
                if (i == 0) {
                    ShadowedText lPriceText0 = lPriceTextList.get(0);
                    lPriceText0.f(lButtonList.get(0).ad() + lButtonList.get(0).v() * 80/80);
                } else if (i == 1) {
                    ShadowedText lPriceText1 = lPriceTextList.get(1);
                    lPriceText1.f(lButtonList.get(1).ad() + lButtonList.get(1).v() * 98/96);
                } else {
                    ShadowedText lPriceText2 = lPriceTextList.get(2);
                    lPriceText2.f(lButtonList.get(2).ad() + lButtonList.get(2).v());
                }
            }

            // Closing runs pCallback through PopupCallbackListener, and OptionalRunnable, built
            // with the same callback, is set to run after the popup is shown.
            lPopup.attachBottomWithStyle(GameSprite.BUTTON_CLOSE.getTexture(), new PopupCallbackListener(this, lPopup, pCallback));
            lPopup.setPostShowAction(new OptionalRunnable(this, pCallback));
        } // lCurrentScene != null
        
        return lPopup;
    }
    
    public final void showShopPopup() {
        // With no current scene nothing is built or logged.
        final BaseScene currentScene = this.getCurrentScene();
        if (currentScene != null) {
            float lPopupWidth = AndEngineConfig.offsetX*11/12;
            float lPopupHeight = AndEngineConfig.offsetY*6/10;
            GenericPopup lPopup = new GenericPopup(currentScene, lPopupWidth, lPopupHeight, getString(com.misator.games.megaflux.R.string.store_btn));
            
            boolean lAdFree = userDataManager.getUserData().isAdFree();
            ShadowedText lAdFreeEntity = null;
            ButtonEntity lAdsEntity = null;
            float lNextYPosition;
            // Ad-free users see a thanks line; others get the ad-free button and a titled button
            // beside it, with its own listener.
            if (lAdFree) {
                ShadowedText lAdFreeThxText = new ShadowedText(0, 30f, FontId.UI_WHITE_24_SH.getFontType(), getString(com.misator.games.megaflux.R.string.iap_adsfree_done), v());
                lPopup.attachToFrame(lAdFreeThxText);
                EngineUtils.centerX(lAdFreeThxText, 0f, lPopup.getWidth());
                lAdFreeEntity = lAdFreeThxText;
                lNextYPosition = lAdFreeEntity.v() + lAdFreeEntity.ad();
            } else {
                ButtonEntity lAdsButton = new ButtonEntity(-12f, 24f, GameSprite.BUTTON_ADSFREE.getTexture(), v(), (byte) 0);
                lAdsButton.setText(this.getString(com.misator.games.megaflux.R.string.ads_btn), FontId.UI_WHITE_18_SH.getFontType());
                lAdsButton.getText().createShadow();
                lAdsButton.setClickCallback(new ShowActivePopupListener(this));
                lAdsButton.i(true);
                lPopup.a((org.andengine.c.d.d) lAdsButton);
                lPopup.attachToFrame(lAdsButton);
                org.andengine.c.f.e lAdFreeSign = new org.andengine.c.f.e(0, 0, TextureManager.getTextureRegion(GameSprite.BUTTON_ADSFREE_SIGN.getTexture()), v());
                lAdsButton.a(lAdFreeSign);
                lAdsButton.setEnabled(! lAdFree);
                
                float lNextXPosition = lAdsButton.ac() + lAdsButton.u() + 5f;
                ButtonEntity lCloseButton = new ButtonEntity(lNextXPosition, 0f, GameSprite.BUTTON_MENU.getTexture(), v(), (byte) 0);
                lCloseButton.f(lAdsButton.ad() + lAdsButton.v() - lCloseButton.v() + 2f);
                lCloseButton.setText(getString(com.misator.games.megaflux.R.string.popup_adsfree_title), FontId.UI_WHITE_24_SH.getFontType());
                lCloseButton.getText().createShadow();
                lCloseButton.setClickCallback(new ShowActivePopupListenerB(this));
                lPopup.a((org.andengine.c.d.d) lCloseButton);
                lPopup.attachToFrame(lCloseButton);
                lAdsEntity = lAdsButton;
                // The hint row below starts from this value plus a 24 margin, on either branch.
                lNextYPosition = lAdsEntity.v() + lAdsEntity.ad();
            }
            // Add hint buttons
            lNextYPosition += 24f; // margin
            ButtonEntity lButton = new ButtonEntity(-12f, lNextYPosition, GameSprite.BUTTON_HINT.getTexture(), v(), (byte) 0);
            lButton.setClickCallback(new ShowDefaultPopupListener(this));
            lButton.i(true);
            lPopup.a((org.andengine.c.d.d) lButton);
            lPopup.attachToFrame(lButton);
            // The hint button shows the user's current hints left.
            lButton.setText(String.valueOf(userDataManager.getUserData().nbHintsLeft), FontId.UI_WHITE_18_SH.getFontType());
            lButton.setTextPosition(-1f, 3f);
            lButton.getText().createShadow();
            
            float lNextXPosition = lButton.ac() + lButton.u() + 5f;
            ButtonEntity lCloseButton = new ButtonEntity(lNextXPosition, 0f, GameSprite.BUTTON_MENU.getTexture(), v(), (byte) 0);
            lCloseButton.f(lButton.v() + lButton.ad() - lCloseButton.v() + 2f);
            lCloseButton.setText(getString(com.misator.games.megaflux.R.string.popup_buyhints_title), FontId.UI_WHITE_24_SH.getFontType());
            lCloseButton.getText().createShadow();
            lCloseButton.setClickCallback(new ShowDefaultPopupListenerB(this));
            lPopup.a((org.andengine.c.d.d) lCloseButton);
            lPopup.attachToFrame(lCloseButton);
            
            // Draw indicator...
            int lTotalSpentInt = (int)(userDataManager.getUserData().purchasesTotalExpenseInUsd * 100);
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "showShopPopup() (int) (lTotalSpent * 100)='" + lTotalSpentInt + "'");
            }
            boolean lTierReached2 = false;
            boolean lTierReached3 = false;
            // Each tier is compared in cents, since BONUS_TIERS_USD is multiplied by 100 like the
            // spend.
            if (lTotalSpentInt >= (GameConfig.BONUS_TIERS_USD[0] * 100)) {
                lTierReached2 = true;
            }
            if (lTotalSpentInt >= (GameConfig.BONUS_TIERS_USD[1] * 100)) {
                lTierReached3 = true;
            }
            
            lNextYPosition = lCloseButton.v() + lCloseButton.ad() + 48f;
            float lGaugeWidth = AndEngineConfig.offsetX*8/10;
            // The gauge's maximum is the second tier in cents, so it fills completely at that
            // tier.
            int lMaxValue = GameConfig.BONUS_TIERS_USD[1] * 100;
            
            PageIndicator lGauge = new DefaultPageIndicator(lNextYPosition, lGaugeWidth, lMaxValue, false, v());
            // Configure
            lGauge.setValue(lTotalSpentInt);
            lPopup.attachToFrame(lGauge);
            
            EngineUtils.centerX(lGauge, 0f, lPopup.getWidth());
            lGauge.e(lGauge.ac() - 2);
            
            // A reached tier gets the on tick and green labels; an unreached one the off tick and
            // white.
            GameSprite lTickSprite = lTierReached2 ? GameSprite.GAUGE_TICK_ON : GameSprite.GAUGE_TICK_OFF;

            // The first tick's x argument is the gauge's ac() plus half its u(); the second tick's
            // is its ac() plus u(), less half of the tick's own u().
            org.andengine.c.f.e lTick2 = new org.andengine.c.f.e(lGauge.ac() + lGauge.u()/2, 0f, TextureManager.getTextureRegion(lTickSprite.getTexture()), v());
            lGauge.a(lTick2);
            EngineUtils.centerOnY(lTick2, lGauge.getBackground());
            FontId lFont2 = (lTierReached2) ? FontId.UI_GREEN_24 : FontId.UI_WHITE_24_SH;
            ShadowedText lPrice2 = new ShadowedText(0, 0, lFont2.getFontType(), String.valueOf(GameConfig.BONUS_TIERS_USD[0]) + "$", v());
            lPrice2.e((lTick2.u() - lPrice2.u())/2);
            lPrice2.f(-lPrice2.v() - 2f);
            lTick2.a(lPrice2);
            ShadowedText lValue2 = new ShadowedText(0, lTick2.v() - 2f, lFont2.getFontType(), "+" + GameConfig.BONUS_SECONDS[0] + "s", v());
            lValue2.e((lTick2.u() - lValue2.u())/2);
            lTick2.a(lValue2);

            GameSprite lTickSprite3 = lTierReached3 ? GameSprite.GAUGE_TICK_ON : GameSprite.GAUGE_TICK_OFF;
            org.andengine.c.f.e lTick3 = new org.andengine.c.f.e(0f, 0f, TextureManager.getTextureRegion(lTickSprite3.getTexture()), v());
            lTick3.e(lGauge.ac() + lGauge.u() - lTick3.u()/2);
            lGauge.a(lTick3);
            EngineUtils.centerOnY(lTick3, lGauge.getBackground());
            FontId lFont3 = (lTierReached3) ? FontId.UI_GREEN_24 : FontId.UI_WHITE_24_SH;
            ShadowedText lPrice3 = new ShadowedText(0, 0, lFont3.getFontType(), String.valueOf(GameConfig.BONUS_TIERS_USD[1]) + "$", v());
            lPrice3.e((lTick3.u() - lPrice3.u())/2);
            lPrice3.f(-lPrice3.v() - 2f);
            lTick3.a(lPrice3);
            ShadowedText lValue3 = new ShadowedText(0, lTick3.v() - 2f, lFont3.getFontType(), "+" + GameConfig.BONUS_SECONDS[1] + "s", v());
            lValue3.e((lTick3.u() - lValue3.u())/2);
            lTick3.a(lValue3);
            
            // Text help
            float lMessageYPosition = lGauge.ad() + lTick3.ad() + lTick3.v() - 2f;
            ShadowedText lHelpText = new ShadowedText(0f, lMessageYPosition, FontId.UI_GREEN_24.getFontType(), String.valueOf(getString(com.misator.games.megaflux.R.string.help_hints_title))+":", v());
            lPopup.attachToFrame(lHelpText);

            // No tier gives 0 seconds, the first tier alone BONUS_SECONDS[0], and both tiers
            // BONUS_SECONDS[1], which replaces rather than adds to the first.
            int lBonusDuration = 0;
            if (lTierReached2) {
                if (lTierReached3) {
                    lBonusDuration = GameConfig.BONUS_SECONDS[1];
                } else {
                    lBonusDuration = GameConfig.BONUS_SECONDS[0];
                }
            }
            
            // Font color depends on user, if it has reached the goal or not
            FontId lColorFont = (lTierReached2) ? FontId.UI_GREEN_24 : FontId.UI_WHITE_24_SH;
            // Duration of bonus depends on the total spent
            String lHelpText2 = EngineUtils.formatMessage(getString(com.misator.games.megaflux.R.string.bonus_hints_duration), Integer.valueOf(lBonusDuration));
            // Duration 
            ShadowedText lBonusText = new ShadowedText(0f, lHelpText.ad() + lHelpText.v() + 12f, lColorFont.getFontType(), lHelpText2, v());
            lPopup.attachToFrame(lBonusText);
            EngineUtils.centerX(lBonusText, 0f, lPopup.getWidth());
            
            // The bottom button closes the popup and the top button opens OpenIapSceneListener
            // with the current scene.
            lPopup.attachBottomWithStyle(GameSprite.BUTTON_CLOSE.getTexture(), new ClosePopupListenerC(this, lPopup));
            lPopup.attachTopWithStyle(GameSprite.BUTTON_INFO.getTexture(), new OpenIapSceneListener(this, currentScene));

            lPopup.show();

            // Statistics
            Map<String, String> params = new HashMap<String, String>();
            // Each opening of the store is logged as Click_Store, tagged with the scene it was
            // opened from.
            params.put("Origin", currentScene.getClass().getSimpleName());
            FlurryAgent.logEvent("Click_Store", params);
        } // pScene == null
    }

}
