/*
 * Listens for saved achievements and shows a reward popup whenever the achieved count crosses a
 * multiple of 25 while a scene is current. The popup holds a message with the count and an enabled
 * VirusSpawner in its middle area. Its neutral button is wired to AchievementPopupListener, which
 * later disables that same spawner and hides the popup.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.AchievementListener;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.entities.flux.VirusSpawner;

final class AchievementToastCallback implements AchievementListener {
    final MainActivity activity;

    AchievementToastCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAchievementUnlocked() {
    }

    @Override
    public final void onAchievementsSaved() {
        // Worked example: with 50 achieved, 50/25 = 2 and 49/25 = 1, so the popup shows; with 51,
        // both give 2 and nothing happens.
        int finishedCount = Achievements.getAchievedCount();
        // Show the reward popup each time the finished count reaches a new multiple of 25
        if (finishedCount / 25 > (finishedCount - 1) / 25 && this.activity.getCurrentScene() != null) {
            GenericPopup popup = new GenericPopup(this.activity.getCurrentScene(), AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 3 / 5, this.activity.getString(R.string.popup_endgame_title));
            popup.hideBackground();
            popup.showMessage(EngineUtils.formatMessage(this.activity.getString(R.string.achiev_reward_content), finishedCount));
            VirusSpawner spawner = new VirusSpawner(popup.getMiddleCenter(), this.activity.v());
            // The bounds are 1/12 and 11/12 of the popup width and 1/12 and 10/12 of its height;
            // for a 600-wide popup the first two are 50 and 550.
            spawner.setSpawnArea(popup.getWidth() * 1.0F / 12.0F, popup.getWidth() * 11.0F / 12.0F, popup.getHeight() * 1.0F / 12.0F, popup.getHeight() * 10.0F / 12.0F);
            popup.getMiddleCenter().a(spawner);
            spawner.enabled = true;
            // The listener receives this exact spawner and popup, so closing the popup reaches the
            // same objects created here.
            popup.attachNeutral(new AchievementPopupListener(this, spawner, popup));
            popup.setShowPreviousOnHide(true);
            popup.show();
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(MainActivity.TAG, "onAchievementToastShown(...) achievement flux speed popup shown (" + finishedCount + ")");
            }

        }
    }
}
