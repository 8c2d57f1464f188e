/*
 * Shows the background, the large title, a loading label and two logos, then in onSceneCreated
 * turns off button touch, hides ads and asks the activity to build and reload MainScene with load
 * failures set to throw. While that runs, each call to b adds deltaTime to elapsed, and past 0.5
 * it resets elapsed and replaces the label text with the next variant from getCurrentUser.
 * getCurrentUser both computes the text and advances dotIndex, so every call, including the one in
 * onPopulateScene, moves the dot cycle forward.
 */
package com.misator.games.megaflux.scenes;

import android.content.Context;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.TexturePackType;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.SoundType;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.activities.MainActivity;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.TextPackResource;

import java.util.Arrays;
import java.util.List;

import org.andengine.c.c_2;

public class SplashGameScene extends BaseScene {

    private static final String tag = SplashGameScene.class.getSimpleName();

    private ShadowedText loadingLabel;
    /**
     * The number of trailing dots shown at each step; getCurrentUser keeps 3 - count characters
     * off the end, so each entry must be from 0 to 3 to keep the substring inside loadingText's
     * three dots.
     */
    private static int[] dotCounts = {1, 2, 3};
    private String loadingText;
    /**
     * The position in dotCounts for the next label; the array is static, but each scene instance
     * keeps its own index.
     */
    private int dotIndex = 0;
    /**
     * Sum of deltaTime since the label text last changed; b resets it to 0 once it exceeds 0.5.
     */
    private float elapsed;

    public SplashGameScene(Context context) {
        super(context);
    }

    @Override
    public final List<ResourceType> getManagedTextures() {
        return Arrays.asList(new ResourceType[] {
                GameSprite.BG_MAIN.getTexture(),
        });
    }

    @Override
    public final List<TexturePackType> getManagedTexturePacks() {
        return Arrays.asList(new TexturePackType[] {
                TextPackResource.MISC.getResource(),
                TextPackResource.ABOUT.getResource(),
                TextPackResource.LOGOS.getResource(),
        });
    }

    @Override
    public final List<FontDescriptor> getManagedTextureHandles() {
        return Arrays.asList(new FontDescriptor[] {
                FontId.UI_WHITE_28_SH.getFontType(),
                FontId.UI_WHITE_20.getFontType(),
        });
    }

    @Override
    public final List<SoundType> getSafeSounds() {
        return null;
    }

    @Override
    public final void onPopulateScene() {
        org.andengine.c.f.e background = new org.andengine.c.f.e(0, 0,
                TextureManager.getTextureRegion(GameSprite.BG_MAIN.getTexture()),
                getVertexBufferObjectManager()
        );
        EngineUtils.resizeInInnerBox(background, AndEngineConfig.offsetX, AndEngineConfig.offsetY);
        background.b(-(background.h_4 - AndEngineConfig.offsetX) / 2, 0);
        a((c_2) background);

        org.andengine.c.f.e title = new org.andengine.c.f.e(0, 0,
                TextureManager.getTextureRegion(GameSprite.TITLE_LARGE.getTexture()),
                getVertexBufferObjectManager());
        EngineUtils.centerXInCamera(title);
        a((c_2) title);

        // loadingText always ends with "...", the longest variant; getCurrentUser only ever trims
        // it.
        loadingText = activity.getString(R.string.loading_label) + "...";
        // The first getCurrentUser call returns one dot and moves dotIndex to 1, so the first
        // change in b shows two dots; loadingText.length() is the length of the longest variant
        // the label will be given.
        loadingLabel = new ShadowedText(0, FontId.UI_WHITE_28_SH.getFontType(),
                getCurrentUser(), loadingText.length(), getVertexBufferObjectManager());
        EngineUtils.centerXInCamera(loadingLabel);
        a((c_2) loadingLabel);

        // Evaluated as (offsetX * 1) / 24, about 33 for an 800 width, and used as the gap for both
        // logos.
        float margin = AndEngineConfig.offsetX * 1/24;

        org.andengine.c.f.e sprite = new org.andengine.c.f.e(0, 0, TextureManager.getTextureRegion(GameSprite.LOGO_ANDENGINE.getTexture()),
                getVertexBufferObjectManager());
        sprite.b(margin, AndEngineConfig.offsetY - sprite.i - margin);
        a((c_2) sprite);

        org.andengine.c.f.e scoreloopLogo = new org.andengine.c.f.e(0, 0, TextureManager.getTextureRegion(GameSprite.LOGO_SCORELOOP.getTexture()),
                getVertexBufferObjectManager());
        scoreloopLogo.b(AndEngineConfig.offsetX - scoreloopLogo.h_4 - margin, AndEngineConfig.offsetY - scoreloopLogo.i - margin);
        a((c_2) scoreloopLogo);

        // Both centerY calls use the logo's ad() as the lower bound, so they must run after the
        // logo at 416 is placed; the label's span starts at title.ad(), which is read after the
        // title has been centred.
        EngineUtils.centerY(title, 0, sprite.ad());
        EngineUtils.centerY(loadingLabel, title.ad(), sprite.ad());
    }

    @Override
    public final void onSceneCreated() {

        // A static call, so it applies to ButtonEntity as a whole rather than to one button.
        ButtonEntity.setTouchEnabled(false);
        AdManager.getInstance().setAdVisible(this.activity, false);

        ((MainActivity) activity).increaseNbLaunch();

        BaseScene newScene = this.activity.createScene(MainScene.class);

        // Set before reloadScene so that it applies to this load of MainScene.
        newScene.throwOnLoadFailure = true;
        newScene.reloadScene();
    }

    @Override
    public final void onUnloadScene() {

    }

    @Override
    protected final void b(float deltaTime) {
        super.b(deltaTime);
        this.elapsed += deltaTime;
        if (this.elapsed > 0.5F) {
            this.elapsed = 0;
            this.loadingLabel.a(getCurrentUser());
        }
    }

    private String getCurrentUser() {
        // Removes 3 - dotCounts[dotIndex] characters: if the label string has 7 characters,
        // loadingText has 10, and a count of 2 keeps 9, leaving two dots.
        String str = loadingText.substring(0, loadingText.length() - (3 - dotCounts[dotIndex]));
        // Wraps through 0, 1, 2, 0, so the dots cycle one, two, three, one.
        dotIndex = (dotIndex + 1) % dotCounts.length;
        // The check skips building the log string when debug logging is off.
        if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(tag, "getLoadingText() -> '" + str + "'");
        }
        return str;
    }

}
