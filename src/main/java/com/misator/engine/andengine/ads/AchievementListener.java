package com.misator.engine.andengine.ads;

/**
 * Called synchronously, on the thread that performs the unlock or ends the popup.
 */
public interface AchievementListener {

	/**
	 * Called when an achievement has been unlocked on the associated {@link AchievementManager}.
	 */
	public void onAchievementUnlocked();
	
	/**
	 * Called when an achievement has been saved on the associated {@link AchievementManager}.
	 */
	public void onAchievementsSaved();
}
