package com.misator.engine.andengine.ads;

import com.misator.engine.andengine.ads.model.AchievementData;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.entities.SceneLoadCallback;

/*
 * Listener of the notification shown when a boolean achievement is unlocked.
 */
final class AchievementBooleanListener implements SceneLoadCallback {
	
	final AchievementManager manager;
	
	private final AchievementData achievementData;
	private final BaseActivity activity;
	
	AchievementBooleanListener(AchievementManager manager, AchievementData achievementData, BaseActivity activity) {
		this.manager = manager;
		this.achievementData = achievementData;
		this.activity = activity;
	}

	/**
	 * Same steps as the other popup listeners: toastShown is saved, unlockCount incremented, then
	 * listeners told. unlockCount therefore trails achievedCount while popups are open.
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
	
	/**
	 * No work is needed when the popup starts.
	 */
	@Override
	public final void onCancelled() {

	}
}
