package com.misator.engine.andengine.ads;

import com.misator.engine.andengine.ads.model.AchievementData;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.entities.SceneLoadCallback;

final class AchievementUnlockListener implements SceneLoadCallback {
	
	final AchievementManager manager;
	
	private final AchievementData achievementData;
	private final BaseActivity activity;
	
	AchievementUnlockListener(AchievementManager manager, AchievementData achievementData, BaseActivity activity) {
		this.manager = manager;
		this.achievementData = achievementData;
		this.activity = activity;
	}

	/**
	 * Runs when the unlock popup ends: the data is saved again with toastShown set. unlockCount
	 * grows only now, not at unlock time.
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
	 * Nothing needs doing when the popup starts.
	 */
	@Override
	public final void onCancelled() {

	}
}
