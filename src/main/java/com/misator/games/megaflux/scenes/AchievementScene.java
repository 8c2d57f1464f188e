/*
 * Builds the achievements screen. The screen has a background with a CharGenerator backdrop, a
 * title, close and shop buttons at the bottom, and a paged scroller that holds one icon button per
 * achievement, 25 per page, with navigation buttons and a page label on each page. A page
 * indicator shows the achieved count against the total. onPopulateScene builds all of it, and
 * onSceneCreated starts music, the backdrop, a progress refresh, ads and analytics. The bottom
 * buttons start above the banner unless the user is ad-free, and onSceneEvent lowers them after an
 * ad_free purchase.
 */
package com.misator.games.megaflux.scenes;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.AchievementManager;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.AchievementData;
import com.misator.engine.andengine.ads.model.AchievementType;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.SoundType;
import com.misator.engine.andengine.ads.model.TexturePackType;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.DefaultPageIndicator;
import com.misator.engine.andengine.entities.PageIndicator;
import com.misator.engine.andengine.entities.PagedScrollEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.engine.managers.billing.server.BillingEvent;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.levels.TileType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.andengine.c.c_2;

public class AchievementScene extends BaseLayeredScene {
    
    // data
    protected GameDatabase gameData;
    /**
     * Both fields are filled by AchievementScene_; onPopulateScene reads gameData.
     */
    protected Achievements achievementLoader;
    
    /**
     * Created in onPopulateScene and dereferenced without a check in onSceneCreated, so population
     * has to come first; onUnloadScene tolerates null.
     */
    private CharGenerator backdrop;
    
    /**
     * Built at the end of onPopulateScene with this scene passed in; null before that.
     */
    AchievementPopup rewardPopup;
    
    /**
     * Kept as fields so onSceneEvent can lower them after an ad-free purchase; both are null until
     * onPopulateScene runs.
     */
    private ButtonEntity shopButton;
    private ButtonEntity closeButton;
    
    protected AchievementScene(Context context) {
        super(context);
    }
    
    @Override
    public final List getManagedTextures() {
        return Arrays.asList(new ResourceType[] {
                GameSprite.BG_MAIN.getTexture(),
        });
    }
    
    @Override
    public final List getManagedTexturePacks() {
        // Only four packs are listed here: MISC, IAP and the two achievement packs.
        return Arrays.asList(new TexturePackType[] {
                TextPackResource.MISC.getResource(),
                TextPackResource.IAP.getResource(),
                TextPackResource.ACHIEVS_ONE.getResource(),
                TextPackResource.ACHIEVS_TWO.getResource(),
                
        });
    }
    
    @Override
    public final List getManagedTextureHandles() {
        return Arrays.asList(new FontDescriptor[] {
                FontId.UI_WHITE_18_SH.getFontType(),
                FontId.UI_WHITE_20.getFontType(),
                FontId.UI_WHITE_24_SH.getFontType(),
                FontId.UI_WHITE_28_SH.getFontType(),
                FontId.UI_GOLD_32.getFontType(),
                FontId.UI_LTBLUE_28_SH.getFontType(),
                FontId.UI_GREEN_24.getFontType(),
                FontId.TITLE_LTBLUE_48.getFontType(),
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
        addLayer(0, e, -1);
        EngineUtils.resizeInInnerBox(e, AndEngineConfig.offsetX, AndEngineConfig.offsetY);
        e.b(-(e.h_4 - AndEngineConfig.offsetX) / 2.0f, 0);
        
        // backdrop
        backdrop = new CharGenerator(e, false, TileType.RAINBOW_11, getVertexBufferObjectManager());
        // setRainbow(true) is called only when the user data has allLevelsFinished set; otherwise
        // the backdrop keeps the settings it was constructed with.
        if (gameData.getUserData().allLevelsFinished) backdrop.setRainbow(true);
        a(backdrop);
        gameData.getUserData();
        
        // menu elements
        createLayer(1, 1);
        // title
        ShadowedText total = new ShadowedText(
                0,
                (1 * AndEngineConfig.offsetY) / 40,
                FontId.TITLE_LTBLUE_48.getFontType(),
                activity.getString(R.string.achievements_btn),
                this.getVertexBufferObjectManager());
        EngineUtils.centerXInCamera(total);
        dispatchLayerTouch(1, total);
        
        boolean isAdFree = gameData.getUserData().isAdFree();
        
        // The bottom row sits at offsetY - 64 minus the banner height unless the user is ad-free:
        // 686 with offsetY 800 and a 50-high banner, or 736 when ad-free.
        float yPosIt = AndEngineConfig.offsetY - 64
                - (isAdFree ? 0.0f : AdManager.getInstance().getBannerHeight());
        closeButton = new ButtonEntity(
                0,
                yPosIt,
                GameSprite.BUTTON_CLOSE.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        closeButton.e(5);
        closeButton.setClickCallback(new AchievementBackListener(this));
        a((org.andengine.c.d.d) closeButton);
        dispatchLayerTouch(1, closeButton);
        
        shopButton = new ButtonEntity(
                AndEngineConfig.offsetX - 64,
                yPosIt,
                GameSprite.BUTTON_SHOP.getTexture(),
                getVertexBufferObjectManager(), (byte) 0);
        shopButton.e(5);
        shopButton.setClickCallback(new AchievementReturnListener(this));
        a((org.andengine.c.d.d) shopButton);
        shopButton.i(true);
        dispatchLayerTouch(1, shopButton);
        
        // generate the achieve buttons
        int achievementCount = AchievementManager.getAchievementTypes().size();
        int achievementsPerPage = 25;
        int achievementPgCt = (int) Math.ceil(achievementCount /
                (float) achievementsPerPage);
        // pgIt counts pages from 1 and advances each time a page is flushed inside the loop.
        int pgIt = 1;
        
        PagedScrollEntity achievementScroller = new PagedScrollEntity(
                activity,
                AndEngineConfig.offsetX,
                AndEngineConfig.offsetY,
                achievementPgCt,
                getVertexBufferObjectManager());
        // register the touch area
        dispatchLayerTouch(1, achievementScroller);
        a((org.andengine.c.d.d) achievementScroller);
        
        // countIt counts the buttons made so far across all pages. achievementButtons collects
        // only the buttons of the page being filled and is cleared at every flush.
        int countIt = 0;
        List achievementButtons = new ArrayList();
        Map dataMap = gameData.getDataMap();
        Collection achieveTypes = AchievementManager.getSortedAchievementTypes();
        
        for (AchievementType at : (Collection<AchievementType>) achieveTypes) {
            // ax is null when the data map has no entry for this id. That counts as not achieved,
            // so getDisplayIcon() is shown, and the null is passed to AchievementBonusListener
            // unchanged.
            AchievementData ax = (AchievementData) dataMap.get(at.getId());
            boolean isAchieved = (ax != null && ax.achieved);
            ButtonEntity achievementBtn;
            ResourceType displayRegion = isAchieved ?
                    at.getIcon() : at.getDisplayIcon();
            achievementBtn = new ButtonEntity(
                    0, total.ad() + total.i + 18,
                    displayRegion, getVertexBufferObjectManager(), (byte) 0);
            achievementBtn.setClickCallback(
                    new AchievementBonusListener(this, at, ax));
            achievementScroller.a((c_2) achievementBtn);
            a((org.andengine.c.d.d) achievementBtn);
            achievementButtons.add(achievementBtn);
            countIt++;
            // isPageFull is true only when countIt is exactly 25, that is, on the first page.
            // Later full pages are caught by countIt % 25 == 0, and the last partial page by
            // countIt == achievementCount. With 60 achievements, flushes happen at 25, 50 and 60.
            boolean isPageFull = (countIt == achievementsPerPage);
            
            // if the page is full, or no buttons left, catch them up to dst
            if (isPageFull ||
                    countIt % achievementsPerPage == 0 ||
                    countIt == achievementCount) {
                // isLast compares against the precomputed page count, so the last page loses its
                // next button only if achievementCount matches the number of sorted types
                // iterated.
                boolean isLast = (pgIt == achievementPgCt);
                // Each page spans minPos to minPos + offsetX: page 2 with a page width of 500 and
                // offsetX 500 covers 500 to 1000. The grid and every control below are offset by
                // minPos.
                float minPos = (pgIt - 1) * achievementScroller.getPageWidth();
                float maxPos = minPos + AndEngineConfig.offsetX;
                int ms = 5;
                EngineUtils.arrangeInGrid(
                        achievementButtons, minPos, maxPos, false, 10.0f, ms);
                achievementButtons.clear();
                
                // Because isPageFull is true only on page 1, every later page gets the BUTTON_BACK
                // button and page 1 does not. In the 60-item case, page 1 has only the next
                // button, page 2 has both, and page 3 has only the back button.
                if (!isPageFull) {
                    // previous page button
                    ButtonEntity okBtn = new ButtonEntity(0, 0,
                            GameSprite.BUTTON_BACK.getTexture(),
                            getVertexBufferObjectManager(), (byte) 0);
                    okBtn.setClickCallback(
                            new AchievementAcceptListener(this, achievementScroller));
                    a((org.andengine.c.d.d) okBtn);
                    // The controls share the vertical band offsetY*13/16 to offsetY*14/16 + 4,
                    // which is 650 to 704 for offsetY 800. Within a page, this button is centred
                    // in 4/25 to 9/25 of offsetX (80 to 180 for 500), the next button in 16/25 to
                    // 21/25 (320 to 420), and the label across the whole page.
                    EngineUtils.centerInBounds(okBtn,
                            AndEngineConfig.offsetX * 4 / 25 + minPos,
                            AndEngineConfig.offsetX * 9 / 25 + minPos,
                            AndEngineConfig.offsetY * 13 / 16,
                            AndEngineConfig.offsetY * 14 / 16 + 4);
                    achievementScroller.a((c_2) okBtn);
                    
                }
                if (!isLast) {
                    // there are more pages, create the next button
                    ButtonEntity backBtn = new ButtonEntity(0, 0,
                            GameSprite.BUTTON_NEXT.getTexture(),
                            getVertexBufferObjectManager(), (byte) 0);
                    backBtn.setClickCallback(
                            new AchievementDeclineListener(this, achievementScroller));
                    a((org.andengine.c.d.d) backBtn);
                    EngineUtils.centerInBounds(backBtn,
                            AndEngineConfig.offsetX * 16 / 25 + minPos,
                            AndEngineConfig.offsetX * 21 / 25 + minPos,
                            AndEngineConfig.offsetY * 13 / 16,
                            AndEngineConfig.offsetY * 14 / 16 + 4);
                    achievementScroller.a((c_2) backBtn);
                }
                
                // add the page label
                String pgLabel = EngineUtils.formatMessage(
                        activity.getString(R.string.page_label) + " {0}/{1}",
                        pgIt, achievementPgCt);
                ShadowedText pgLabelEl = new ShadowedText(0, 0,
                        FontId.UI_WHITE_24_SH.getFontType(),
                        pgLabel, this.getVertexBufferObjectManager());
                EngineUtils.centerInBounds(pgLabelEl,
                        minPos, AndEngineConfig.offsetX + minPos,
                        AndEngineConfig.offsetY * 13 / 16,
                        AndEngineConfig.offsetY * 14 / 16 + 4);
                achievementScroller.a((c_2) pgLabelEl);
                // next page
                pgIt++;
            }
        }
        
        int doneCount = Achievements.getAchievedCount();
        // The indicator is built with (57*offsetY)/80, (8*offsetX)/10 and the total
        // achievementCount, e.g. 570 and 400 for offsetY 800 and offsetX 500. It takes its format
        // from the achievement_totalCount resource, is centred across 0 to offsetX, and gets the
        // achieved count as its value.
        PageIndicator pi = new DefaultPageIndicator(
                (57 * AndEngineConfig.offsetY) / 80,
                (8 * AndEngineConfig.offsetX) / 10, achievementCount, true,
                getVertexBufferObjectManager());
        pi.setFormat(activity.getString(R.string.achievement_totalCount));
        EngineUtils.centerX(pi, 0, AndEngineConfig.offsetX);
        pi.setValue(doneCount);
        dispatchLayerTouch(1, pi);
        
        rewardPopup = new AchievementPopup(this);
        
        getLayer(1).aq();
    }
    
    @Override
    public final void onSceneCreated() {
        SoundManagerHelper.playMusic(activity, AudioResource.MUSIC_MENUS.getResource());
        backdrop.startGeneration();
        
        // refreshProgress runs on every creation, after onPopulateScene has already chosen each
        // button's icon from the data map.
        achievementLoader.refreshProgress();
        
        AdManager.getInstance().setAdVisible(activity, true);
        
        FlurryAgent.onPageView();
        FlurryAgent.logEvent("Menu_Achievements");
        
    }
    
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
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
            
        }
    }
    
}
