/*
 * Builds a popup announcing a newly unlocked achievement. The constructor stacks an icon, a gold
 * title, the achievement name, a wrapped description and a bonus line; runEntryAnimation later
 * drives the labels through modifier sequences. The popup keeps the achievement so the animation
 * can look up its hint bonus. The SceneLoadCallback passed to runEntryAnimation is handed to
 * AchievementEndCallback when there is no bonus, and to BonusEndCallback when there is one.
 */
package com.misator.games.megaflux.entities;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.AchievementType;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.entities.QueuedPopup;
import com.misator.engine.andengine.entities.SceneLoadCallback;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.FontId;

public final class AchievementPopup extends QueuedPopup {
    /**
     * Fonts are resolved once at class load and shared by every popup.
     */
    private static final FontDescriptor goldFont = FontId.UI_GOLD_32.getFontType();
    private static final FontDescriptor whiteFont24 = FontId.UI_WHITE_24_SH.getFontType();
    private static final FontDescriptor whiteFont18 = FontId.UI_WHITE_18_SH.getFontType();
    private ShadowedText nameLabel;
    private ShadowedText progressLabel;
    private ShadowedText bonusLabel;
    private AchievementType achievement;

    public AchievementPopup(BaseActivity activity, AchievementType achievementType, org.andengine.opengl.d.e vbo) {
        super(vbo);
        Object defaultAttributes = org.andengine.c.f.e.a;
        float iconX = UNIT_SIZE;
        float iconY = UNIT_SIZE;
        org.andengine.opengl.c.d.d iconRegion = TextureManager.getTextureRegion(achievementType.getIcon());
        org.andengine.opengl.d.e iconVbo = z();
        org.andengine.c.f.e icon = new org.andengine.c.f.e(iconX, iconY, iconRegion, iconVbo);
        a(icon);
        float margin = UNIT_SIZE * 2.0F;
        // The text column starts margin (two UNIT_SIZE) past icon.ac() + icon.h_4, so every label
        // lines up at the same x.
        float textX = margin + (icon.ac() + icon.h_4);
        float titleY = UNIT_SIZE;
        FontDescriptor titleFont = goldFont;
        String titleText = activity.getString(R.string.newAchiev_label);
        org.andengine.opengl.d.e titleVbo = z();
        ShadowedText titleLabel = new ShadowedText(textX, titleY, titleFont, titleText, titleVbo);
        titleLabel.setShadowAttached(true);
        a(titleLabel);
        // The name, progress and bonus labels all take this same y below the title. Progress and
        // bonus are given a_(0.0f) while the name label is not, and the entry animation's
        // sequences then act on each of them.
        float nameY = titleLabel.i + titleLabel.ad();
        FontDescriptor nameFont = whiteFont24;
        String nameText = achievementType.getDisplayName(activity);
        org.andengine.opengl.d.e nameVbo = z();
        nameLabel = new ShadowedText(textX, nameY, nameFont, nameText, nameVbo);
        nameLabel.setShadowAttached(true);
        a(nameLabel);
        int threshold = achievementType.getThreshold();
        // The description is filled in with the threshold via formatMessage, then wrapped for the
        // 18-size font against AndEngineConfig.offsetX - textX.
        String progressText = EngineUtils.wrapText(EngineUtils.formatMessage(achievementType.getDescription(activity, true), threshold), whiteFont18, AndEngineConfig.offsetX - textX);
        float progressY = titleLabel.i + titleLabel.ad();
        FontDescriptor progressFont = whiteFont18;
        org.andengine.opengl.d.e progressVbo = z();
        progressLabel = new ShadowedText(textX, progressY, progressFont, progressText, progressVbo);
        progressLabel.setShadowAttached(true);
        progressLabel.a_(0.0f);
        a(progressLabel);
        float bonusY = titleLabel.i + titleLabel.ad();
        FontDescriptor bonusFont = whiteFont24;
        String bonusText = activity.getString(R.string.achiev_bonus);
        org.andengine.opengl.d.e bonusVbo = z();
        bonusLabel = new ShadowedText(textX, bonusY, bonusFont, bonusText, bonusVbo);
        bonusLabel.a(0.4f, 1.0f, 0.0f);
        bonusLabel.setShadowAttached(true);
        bonusLabel.a_(0.0f);
        a(bonusLabel);
        // The icon placement and d(...) use the same span: the progress label's i + ad() plus the
        // margin. Changing the progress text layout therefore moves both together.
        EngineUtils.centerY(icon, 0.0f, progressLabel.ad() + progressLabel.i + margin);
        d(progressLabel.ad() + progressLabel.i + margin);
        // Kept for runEntryAnimation, which needs it to look up the hint bonus.
        achievement = achievementType;
    }

    @Override
    protected final void onHidden() {
    }

    @Override
    protected final synchronized void runEntryAnimation(
            SceneLoadCallback callback) {
        // The hint bonus decides which callback reports completion. AchievementEndCallback only
        // signals when the bonus is zero or less, and the bonus sequence with BonusEndCallback is
        // only built when it is positive, so only one of the two is set to call onLoaded.
        int hintBonus = Achievements.getHintBonus(achievement);
        nameLabel.a(
                new org.andengine.c.a.r(new org.andengine.c.a.c(1.6f),
                        new org.andengine.c.a.h(0.4f)));
        // The first three values of this four-step sequence add up to 3.6, the same value the
        // bonus sequence opens with.
        progressLabel.a(
                new org.andengine.c.a.r(new org.andengine.c.a.c(1.6f), new org.andengine.c.a.g(0.4f),
                        new org.andengine.c.a.c(1.6f),
                        new org.andengine.c.a.h(0.4f, new AchievementEndCallback(this, hintBonus,
                                callback))));
        if (hintBonus > 0)
            bonusLabel.a(
                    new org.andengine.c.a.r(new org.andengine.c.a.c(3.6f), new org.andengine.c.a.g(0.4f),
                            new org.andengine.c.a.c(1.6f, new BonusEndCallback(this, callback))));

        // The sound plays on every call, whether or not a bonus sequence was started.
        SoundManagerHelper.playSound(AudioResource.SOUND_NEW_ACHIEVEMENT.getResource());
    }
}
