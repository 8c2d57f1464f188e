/*
 * Renders one achievement in a popup: title, icon, wrapped description, a progress indicator and
 * an optional bonus label. The constructor sizes the popup from the AndEngineConfig offsets. It
 * also attaches a validate button whose listener hides the popup, and it creates the bonus label
 * once. Each showAchievement call first removes the previous icon, text and indicator through
 * getCurrentUser, then builds new ones. The bonus label lives as long as the popup and is only
 * reconfigured on each call.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.AchievementData;
import com.misator.engine.andengine.ads.model.AchievementType;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.ThresholdType;
import com.misator.engine.andengine.entities.DefaultPageIndicator;
import com.misator.engine.andengine.entities.PageIndicator;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;

import org.andengine.c.f.e;
import org.andengine.c.g.c;
import org.andengine.d.b_2;

final class AchievementPopup extends GenericPopup {

    final AchievementScene scene;
    // ---------------------
    // Graphic entities
    // ---------------------
    private e statsText;
    /**
     * Wrapped description text, created anew by each showAchievement and set to null by
     * getCurrentUser.
     */
    private ShadowedText detailText;
    /**
     * Progress indicator, created anew for each achievement and set to null by getCurrentUser.
     */
    private PageIndicator progressBar;
    /** Bonus text, only shown when a bonus is given. */
    private ShadowedText titleText;

    public AchievementPopup(AchievementScene SettingsScene) {
        // Multiplying before dividing keeps integer precision; offsets of 480 and 800 give
        // 480*11/12 = 440 and 800*12/20 = 480. The empty title is replaced in showAchievement.
        super(SettingsScene, AndEngineConfig.offsetX * 11 / 12,
                AndEngineConfig.offsetY * 12 / 20, "");
        scene = SettingsScene;

        // The validate button closes the popup through AchievementPopupOkListener.
        attachBottomWithStyle(GameSprite.BUTTON_VALIDATE.getTexture(), new AchievementPopupOkListener(this));
        // Built once with the achiev_bonus string and reused by every showAchievement call.
        titleText = new ShadowedText(0, 0, FontId.UI_WHITE_24_SH.getFontType(),
                activity.getString(R.string.achiev_bonus), new c(b_2.CENTER), getVertexBufferObjectManager());
        attachToFrame(titleText);
        EngineUtils.centerOnX(titleText, super.middleCenter);
    }

    // -------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------
    /**
     * Displays the given achievement. The bonus text is only shown when
     * {@code bonus} is positive.
     */
    public void showAchievement(AchievementData achievement, int bonus) {
        // Removes the entities left by the previous call; without this, repeated calls would stack
        // icons, texts and indicators in the frame.
        getCurrentUser();

        AchievementType type = achievement.type;
        boolean achieved = achievement.achieved;
        int displayValue = achievement.bestValue;

        // An achievement that is not yet achieved shows "???" as its title and uses getDisplayIcon
        // instead of getIcon.
        setTitle(achieved ? type.getDisplayName(activity) : "???");

        ResourceType icon = (achieved ? type.getIcon() : type.getDisplayIcon());
        statsText = new e(0, 16, TextureManager.getTextureRegion(icon), getVertexBufferObjectManager());
        attachToFrame(statsText);
        EngineUtils.centerOnX(statsText, super.middleCenter);

        // The threshold is formatted into the description text and is also passed to the progress
        // indicator together with the raw threshold.
        int textValue = type.getThreshold();
        String text = EngineUtils.formatMessage(type.getDescription(activity, achieved), textValue);
        // Wrapped to middleCenter.h_4, the same value the progress indicator receives.
        text = EngineUtils.wrapText(text, FontId.UI_WHITE_24_SH.getFontType(),
                super.middleCenter.h_4);
        // The vertical position comes from the icon's ad() and i plus a gap of 10, so the icon
        // must be created first.
        detailText = new ShadowedText(0, statsText.ad() + statsText.i + 10,
                FontId.UI_WHITE_24_SH.getFontType(), text, new c(b_2.CENTER), getVertexBufferObjectManager());
        attachToFrame(detailText);
        EngineUtils.centerOnX(detailText, super.middleCenter);

        // Progression bar under
        progressBar = new DefaultPageIndicator(0, super.middleCenter.h_4,
                type.getRawThreshold(), textValue, true, getVertexBufferObjectManager());
        // setReversed gets true only for UPPER threshold types and false for all others.
        progressBar.setReversed(ThresholdType.UPPER.equals(type.getThresholdType()));
        // The position is computed from centerButton.ad() minus the indicator's i and 10, so it
        // depends on the button attached in the constructor.
        progressBar.b(0, centerButton.ad() - progressBar.i - 10);
        // Passes bestValue together with the achievement's getDisplayValue().
        progressBar.setValues(displayValue, achievement.getDisplayValue());
        attachToFrame(progressBar);

        // A bonus of 0 or less only calls g(false) on the label. A positive bonus passes (0.4,
        // 1.0, 0.0) to a(...) when achieved and (1.0, 1.0, 1.0) otherwise.
        if (bonus > 0) {
            if (achieved) {
                titleText.a(0.4f, 1.0f, 0.0f);
            } else {
                titleText.a(1.0f, 1.0f, 1.0f);
            }
            // Placed relative to the progress indicator, so this must run after the indicator is
            // positioned.
            titleText.f(progressBar.ad() - titleText.i - 10);
            titleText.g(true);
        } else {
            titleText.g(false);
        }
    }

    /**
     * Detaches the achievement graphic elements.
     */
    @Override
    public final void getCurrentUser() {
        // Each entity is detached only if present and then set to null. A second call, or a call
        // before any showAchievement, therefore does nothing. titleText is kept because the
        // constructor builds it only once.
        if (statsText != null) {
            EntityDetacher.detach(statsText);
            statsText = null;
        }
        if (detailText != null) {
            EntityDetacher.detach(detailText);
            detailText = null;
        }
        if (progressBar != null) {
            EntityDetacher.detach(progressBar);
            progressBar = null;
        }
    }
}
