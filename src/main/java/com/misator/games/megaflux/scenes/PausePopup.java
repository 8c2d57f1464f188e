/*
 * Builds and runs the pause popup shown over the play scene. The constructor lays out a title, a
 * best-stats block on layer 2 with clock and points icons beside time and score texts, and close,
 * retry, music, sound and resume buttons, each wired to a listener that holds this popup.
 * repositionMessage must be called to fill in the title and best stats for the current level; it
 * reads saved LevelData for challenge and community levels only. While shown, the popup turns off
 * touch on the scene's overlay, game and HUD layers and halves the music volume, and onPopupHidden
 * reverses both. The back key and the resume button both hide the popup and resume the game.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.ToggleButton;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.data.LevelData;

import java.util.ArrayList;
import java.util.List;

import org.andengine.c.c_2;
import org.andengine.d.b_2;

final class PausePopup extends GenericPopup {

    /**
     * Holds the volume from before halving; it is 0 until the popup has been shown once.
     */
    private float savedVolume;
    /**
     * Play scene this popup serves; the listeners reach the session manager, music and level
     * through it.
     */
    final PlayScene scene;
    /**
     * Star sprites from the last repositionMessage call, one slot per star; slots stay null until
     * stats are first shown, and are detached and replaced on each later call.
     */
    private final org.andengine.c.f.e[] starIcons = new org.andengine.c.f.e[3];
    /**
     * The time and score texts are created once here and only updated afterwards by
     * repositionMessage.
     */
    private final ShadowedText timeText;
    private final ShadowedText pointsText;
    private final ShadowedText bestScoreText;

    public PausePopup(PlayScene pScene) {
        // The frame is 11/12 of the camera width and 2/5 of the camera height. The title starts
        // empty and is set by repositionMessage.
        super(pScene, AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 2 / 5, "");
        this.scene = pScene;
        hideBackground();

        // Pause Title
        scene.pauseLabel = new ShadowedText(0, 6, FontId.UI_WHITE_28_SH.getFontType(),
                scene.activity.getString(R.string.pause_label), getVertexBufferObjectManager());
        // The label is kept in a field of the scene, and repositionMessage moves it depending on
        // whether best stats are shown.
        attachToFrame(scene.pauseLabel);
        EngineUtils.centerOnX(scene.pauseLabel, middleCenter);

        // Best stats
        createLayer(2, 2);
        // currentY starts from two members of the pause label, so the stats heading follows the
        // title.
        float currentY = scene.pauseLabel.ad() + scene.pauseLabel.i;
        final ShadowedText bestStatsText = new ShadowedText(0, currentY,
                FontId.UI_WHITE_28_SH.getFontType(), scene.activity.getString(R.string.pause_best_stats),
                getVertexBufferObjectManager());
        getLayer(2).a((c_2) bestStatsText);
        EngineUtils.centerOnX(bestStatsText, middleCenter);

        // Time
        currentY = bestStatsText.ad() + bestStatsText.i * 2 + 12;
        final org.andengine.c.f.e clockIcon = new org.andengine.c.f.e(5, currentY + 2,
                TextureManager.getTextureRegion(GameSprite.ICON_CLOCK.getTexture()), getVertexBufferObjectManager());
        getLayer(2).a((c_2) clockIcon);
        // The time text's x comes from two members of the clock icon plus 10, so the text follows
        // the icon.
        final float pointsX = 10 + (clockIcon.h_4 + clockIcon.ac());
        // "000:00" is only the initial text; repositionMessage replaces it with the formatted best
        // time.
        timeText = new ShadowedText(pointsX, currentY, FontId.UI_WHITE_28_SH.getFontType(),
                "000:00", new org.andengine.c.g.c(b_2.LEFT), getVertexBufferObjectManager());
        timeText.setShadowAttached(true);
        getLayer(2).a((c_2) timeText);

        // Points
        final org.andengine.c.f.e pointsIcon = new org.andengine.c.f.e(0, 0,
                TextureManager.getTextureRegion(GameSprite.ICON_POINTS.getTexture()), getVertexBufferObjectManager());
        // The points icon's first argument is middleCenter.h_4 minus its own h_4 and 5, and it
        // shares the clock's currentY + 2.
        pointsIcon.b(middleCenter.h_4 - pointsIcon.h_4 - 5, currentY + 2);
        getLayer(2).a((c_2) pointsIcon);
        // Both score texts take the time text's ad() value and start as four-character
        // placeholders, matching the width of 4 that repositionMessage passes when filling them.
        pointsText = new ShadowedText(0, timeText.ad(), FontId.UI_WHITE_28_SH.getFontType(), "XXXX", getVertexBufferObjectManager());
        pointsText.setShadowAttached(true);
        getLayer(2).a((c_2) pointsText);
        float bestX = middleCenter.h_4 - pointsText.h_4 - 53;
        bestScoreText = new ShadowedText(bestX, timeText.ad(), FontId.UI_WHITE_28_SH.getFontType(), "XXXX", getVertexBufferObjectManager());
        bestScoreText.setShadowAttached(true);
        bestScoreText.a_(0.5f);
        getLayer(2).a((c_2) bestScoreText);

        // Close
        final ButtonEntity close = attachWithStyle(GameSprite.BUTTON_CLOSE.getTexture(), new PauseCloseListener(this));
        // bs collects the retry, music and sound buttons in that order; the last constructor step
        // spreads them between the close and resume buttons.
        List<ButtonEntity> bs = new ArrayList<ButtonEntity>();

        // Retry
        final ButtonEntity retry = attachBottomWithStyle(GameSprite.BUTTON_RETRY.getTexture(),
                new RetryListener(this));
        bs.add(retry);

        // Music toggle
        ToggleButton toggleMusic = new ToggleButton(0, retry.ad(),
                GameSprite.BUTTON_MUSIC_ENABLED.getTexture(),
                GameSprite.BUTTON_MUSIC_DISABLED.getTexture(), getVertexBufferObjectManager());
        toggleMusic.setClickCallback(new MusicToggleListener(this, toggleMusic));
        // The toggle starts from the helper's current music setting, so it shows the state in
        // force when the popup is built.
        toggleMusic.setToggled(SoundManagerHelper.isMusicEnabled());
        a((org.andengine.c.d.d) toggleMusic);
        attachToFrame((c_2) toggleMusic);
        bs.add(toggleMusic);

        // SFX toggle
        ToggleButton toggleSound = new ToggleButton(0, retry.ad(),
                GameSprite.BUTTON_SFX_ENABLED.getTexture(),
                GameSprite.BUTTON_SFX_DISABLED.getTexture(), getVertexBufferObjectManager());
        toggleSound.setClickCallback(new SfxToggleListener(this, toggleSound));
        // Same as the music toggle, but seeded from the helper's sound setting.
        toggleSound.setToggled(SoundManagerHelper.isSoundEnabled());
        a((org.andengine.c.d.d) toggleSound);
        attachToFrame((c_2) toggleSound);
        bs.add(toggleSound);

        // Resume
        final ButtonEntity resume = attachTopWithStyle(GameSprite.BUTTON_EDITOR_PLAY.getTexture(),
                new PauseResumeListener(this));
        // Spreading runs last, once close and resume exist, since values from both bound the row.
        EngineUtils.spreadHorizontally(bs, close.ac() + close.h_4, resume.ac(), false);
    }

    /**
     * Disables the scene's touch areas while the popup is shown.
     */
    @Override
    public final void onPopupShown() {
        // The three layers turned off here are the same three turned back on in onPopupHidden.
        scene.setLayerTouchAreasTouchableAndStore(PlayScene.LAYER_OVERLAY, false);
        scene.setLayerTouchAreasTouchableAndStore(PlayScene.LAYER_GAME, false);
        scene.setLayerTouchAreasTouchableAndStore(PlayScene.LAYER_HUD, false);
        // savedVolume is set only here. onPopupHidden restores it, so it relies on this having run
        // first. The music plays at half volume while the popup is shown.
        savedVolume = scene.music.d();
        scene.music.b(savedVolume / 2);
    }

    /**
     * Restores the scene's touch areas when the popup hides.
     */
    @Override
    public final void onPopupHidden() {
        scene.setLayerTouchAreasTouchableAndStore(PlayScene.LAYER_OVERLAY, true);
        scene.setLayerTouchAreasTouchableAndStore(PlayScene.LAYER_GAME, true);
        scene.setLayerTouchAreasTouchableAndStore(PlayScene.LAYER_HUD, true);
        // Restores the volume read in onPopupShown; if that never ran, savedVolume is still 0.
        scene.music.b(savedVolume);
    }

    /**
     * Hides the popup and resumes the game.
     */
    @Override
    public final void onBackPressed() {
        // Hide runs before resumeGame; PauseResumeListener also calls this method, so the resume
        // button and the back key behave alike.
        hide();
        scene.resumeGame();
    }

    public final void repositionMessage() {
        // The title is rebuilt on every call from the scene's level, category, index and
        // difficulty.
        setTitle(LevelHelper.getLevelDisplayName(activity, scene.level, scene.levelCategory,
                scene.levelIndex, true, scene.difficulty, true));

        /* clear previous sprites */
        for (final org.andengine.c.f.e star : starIcons) {
            if (star != null) {
                star.g(false);
                EntityDetacher.detach(star);
            }
        }
        // Only challenge and community levels are looked up; other categories leave levelData null
        // and take the else branch.
        LevelData levelData = null;
        if (LevelSource.CHALLENGE.equals(scene.levelCategory)) {
            levelData = scene.sessionManager.getChallengeLevelData(scene.levelIndex);
        } else if (LevelSource.COMMUNITY.equals(scene.levelCategory)) {
            levelData = scene.sessionManager.getCommunityLevelData(scene.levelIndex);
        }
        // Stats are shown only when a saved best exists with at least one star.
        if (levelData != null && levelData.bestStars > 0) {
            // A best time of zero or less is formatted as 0.
            float time = (levelData.bestTime > 0) ? levelData.bestTime : 0;
            final String formattedTime = EngineUtils.formatMinutes(time);
            timeText.a(formattedTime);
            EngineUtils.setTextWithFiller(levelData.bestScore, pointsText, bestScoreText, "0", 4);
            /* create star sprites */
            GameSprite star;
            // Each of the three slots gets a filled star when bestStars reaches i + 1; with
            // bestStars 2, slots 0 and 1 are filled and slot 2 is empty.
            for (int i = 0; i < 3; i++) {
                if (levelData.bestStars >= (i + 1)) {
                    star = GameSprite.ICON_STAR_POPUP_FILLED;
                } else {
                    star = GameSprite.ICON_STAR_POPUP_EMPTY;
                }
                final org.andengine.c.f.e starSprite = new org.andengine.c.f.e(0, 0,
                        TextureManager.getTextureRegion(star.getTexture()),
                        getVertexBufferObjectManager());
                // The first argument steps by 43 per star from half of middleCenter.h_4: i = 0, 1
                // and 2 give offsets -64.5, -21.5 and 21.5.
                starSprite.b(middleCenter.h_4 / 2.0f + 43.0f * (i - 1.5f),
                        timeText.ad() - starSprite.i + 8);
                attachToFrame(starSprite);
                starIcons[i] = starSprite;
            }
            // With stats shown, layer 2 is touchable and the pause label gets 6.0f, the same value
            // its constructor used.
            setLayerTouchAreasEnabled(2, true);
            scene.pauseLabel.f(6.0f);
        } else {
            setLayerTouchAreasEnabled(2, false);
            // Without stats, layer 2 is not touchable and the pause label is centred using
            // middleCenter.i minus 40.
            EngineUtils.centerY(scene.pauseLabel, 0, middleCenter.i - 40);
        }
    }
}
