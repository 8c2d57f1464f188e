/*
 * Click callback that opens the achievement scene's reward popup for one achievement type. On
 * click it looks up the type's hint bonus and fills the popup through showAchievement. It then
 * calls show(), so the popup's entities are rebuilt before it appears.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.ads.model.AchievementData;
import com.misator.engine.andengine.ads.model.AchievementType;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.Achievements;

final class AchievementBonusListener implements ClickCallback {

    final AchievementScene scene;
    private final AchievementType achievementType;
    private final AchievementData achievementInstance;

    AchievementBonusListener(AchievementScene scene, AchievementType type, AchievementData achievement) {
        this.scene = scene;
        achievementType = type;
        achievementInstance = achievement;
    }

    @Override
    public void onClick(ButtonEntity button) {
        final int bonus = Achievements.getHintBonus(achievementType);
        // When no data instance was given, a new AchievementData is built from the type alone, so
        // showAchievement never receives null.
        if ( achievementInstance != null ) {
            scene.rewardPopup.showAchievement(achievementInstance, bonus);
        } else {
            scene.rewardPopup.showAchievement(new AchievementData(achievementType), bonus);
        }

        scene.rewardPopup.show();
    }

}
