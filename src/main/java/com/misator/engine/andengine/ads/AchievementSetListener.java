package com.misator.engine.andengine.ads;

import com.misator.engine.andengine.ads.model.AchievementData;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.entities.SceneLoadCallback;

/**
 * Finishes popups opened by showPendingAchievement.
 */
final class AchievementSetListener implements SceneLoadCallback {
	
	final AchievementManager manager;
	
	private final AchievementData achievementData;
	private final BaseActivity activity;
	
	AchievementSetListener(AchievementManager manager, AchievementData achievementData, BaseActivity activity) {
		this.manager = manager;
		this.achievementData = achievementData;
		this.activity = activity;
	}

	/**
	 * The data was already saved once when the popup opened. This save adds toastShown, then the
	 * unlock is counted.
	 */
	@Override
	public final void onLoaded() {
		// Updating the animation displayed flag
		achievementData.toastShown = true;

		// Saving the achievement itself in the DB
		manager.getStorage().updateData(achievementData);
		
		// We increase the unlocked counter
		AchievementManager.unlockCount ++;
		
		// Notifying the listeners that the achievements were saved
		manager.notifyAchievementsSaved();
	}
	
	@Override
	public final void onCancelled() {

	}
}
