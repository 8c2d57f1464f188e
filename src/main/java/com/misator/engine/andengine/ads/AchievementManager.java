package com.misator.engine.andengine.ads;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.model.AchievementData;
import com.misator.engine.andengine.ads.model.AchievementType;
import com.misator.engine.andengine.ads.model.ThresholdType;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.entities.QueuedPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Types live in a static registry shared by every instance. The progress snapshot, pending
 * notifications, update queue and listeners belong to each instance.
 */
public abstract class AchievementManager {

	// ===========================================================
	// Constants
	// ===========================================================

	/** Tag for the Android logs. */
	private static final String tag = AchievementManager.class.getSimpleName();

	// ===========================================================
	// Fields
	// ===========================================================

	/** Map of all the achievement types associated to their IDs. */
	@SuppressLint("UseSparseArrays")
	private static Map achievementTypes = new HashMap();

	/** Sorted list of the achievements based on display order (cache). */
	private static List sortedTypes;

	/** Number of achievements achieved. */
	private static int achievedCount = -1;
	
	/** Number of achievements that were unlocked and their notification shown. */
	static int unlockCount = -1;

	/** Map of the current achievement progression for type of the cumulative ones. */
	private Map progressByType = new HashMap();

	/** Achievement data whose notification is still pending, indexed by type ID. */
	private SparseArray dataById;

	/** List of achievement update requests. */
	private List pendingUpdates = new ArrayList();

	/** List of the registered listeners. */
	private List listeners = new ArrayList();

	/**
	 * Subclasses must provide the used {@link AchievementStore}.
	 * 
	 * @return the used {@link AchievementStore}.
	 */
	protected abstract AchievementStore getStorage();
	
	/**
	 * Must be implemented to display the pop-up for the specified {@link AchievementType}.
	 * 
	 * @return the generated {@link QueuedPopup}.
	 */
	public abstract QueuedPopup createNotification(BaseActivity activity, AchievementType achievementType);

	/**
	 * Listeners get only the event, not the data. It fires before any popup shows or storage is
	 * written.
	 */
	public void notifyAchievementUnlocked(AchievementData achievementData) {
		if(listeners != null && !listeners.isEmpty()) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				((AchievementListener) iterator.next() ).onAchievementUnlocked();
			}
		}
	}
	
	protected final void notifyAchievementsSaved() {
		if(listeners != null && !listeners.isEmpty()) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				((AchievementListener) iterator.next() ).onAchievementsSaved();
			}
		}
	}
	
	/**
	 * Must run before any unlock, because checkAchievement and setAchieved write to dataById,
	 * which is null until here. The counters read here gate every update.
	 */
	public final void init() {
		// We cache a reference to all the data
		dataById = getStorage().getSparseData();
		
	    // init counters
	    refreshCounters();
	}

	/**
	 * Registers the achievements using the subclass definition.
	 * 
	 * @param achievementType to register.
	 */
	protected static void registerAchievementType(AchievementType achievementType) {
		// Ids are unique: a second type with the same id throws instead of replacing the first.
		if (achievementTypes.containsKey(achievementType.getId()))
			throw new RuntimeException("addAchievementType(...) KO: duplicated key: " + achievementType);
		achievementTypes.put(achievementType.getId(), achievementType);
	}

	// ===============================================================
	// Getters / Setters
	// ===============================================================

	public static Collection getAchievementTypes() {
		return achievementTypes.values();
	}
	
	/**
	 * Built once on the first call. Types registered later are not in the cached list.
	 */
	public static Collection getSortedAchievementTypes() {
		if(sortedTypes == null) {
			sortedTypes = new ArrayList(achievementTypes.values());
			Collections.sort(sortedTypes, new AchievementTypeComparator());
		}
		return sortedTypes;
	}

	public static Set getAchievementTypeIds() {
		return achievementTypes.keySet();
	}

	public static AchievementType getAchievementType(int id) {
		return (AchievementType) achievementTypes.get(id);
	}
	
	public final AchievementData getAchievementData(AchievementType achievementType) {
		return getStorage().findData(achievementType);
	}
	
	/**
	 * Takes the given value and sets it to 0 if it is negative and the {@link ThresholdType} is
	 * {@link ThresholdType#UPPER} or {@link ThresholdType#BOOLEAN}.
	 * <p>
	 * Otherwise, if the value is positive and {@link AchievementType#getTimeFormat()} is not null, the value will be converted appropriately.
	 * </p>
	 * 
	 * @param value to be converted.
	 * @return the clamped or converted value.
	 */
	public static int clampValue(int value, AchievementType achievementType) {
		// For example, -5 on an UPPER type becomes 0 but stays -5 on a LOWER type. 0 is never
		// passed to the time format.
		if (value < 0 && (ThresholdType.UPPER.equals(achievementType.getThresholdType()) || ThresholdType.BOOLEAN.equals(achievementType.getThresholdType()))) value = 0;
		else if (value > 0 && achievementType.getTimeFormat() != null) value = achievementType.getTimeFormat().convert(value);
		return value;
	}

	/**
	 * Snapshots the best value of each cumulative type. Storage must hold data for every one of
	 * them, since a missing entry fails on bestValue.
	 */
	public final void refreshProgress() {
		progressByType.clear();
		Map map = getStorage().getDataMap();
		for (Iterator iterator = achievementTypes.values().iterator(); iterator.hasNext();) {
			AchievementType type = (AchievementType) iterator.next();
			if (type.isCumulative()) {
				Integer best = ((AchievementData) map.get(type.getId())).bestValue;
				progressByType.put(type, best);
			}
		}
	}
	
	public final void refreshCounters() {
		achievedCount = getStorage().getAchievedCount();
		unlockCount = getStorage().getUnlockCount();
	}
	
	public static int getAchievedCount() {
		return achievedCount;
	}
	
	public static int getUnlockCount() {
		return unlockCount;
	}

	/**
	 * Checks if the achievement has been reached if it is not already, and updates the best value of the data.
	 * 
	 * @param pNewValue the new threshold value.
	 * @param achievementData
	 * @return whether the achievement needs to be unlocked.
	 */
	@SuppressWarnings("boxing")
	private boolean checkAchievement(int pNewValue, AchievementData achievementData) {
		try {
			boolean unlock = false;
			// Null data, or every type already achieved, means no change and no unlock.
			if (achievementData == null || isAllAchieved()) return unlock;
			AchievementType type = achievementData.type;

			int newValue = pNewValue;
			// Cumulative values add to the progress snapshot when one exists, else to the stored
			// best. With a snapshot of 10, adding 3 gives 13, and a later 2 gives 12 until
			// refreshProgress runs again.
			if (type.isCumulative()) {
				Integer cumulativeBest = (Integer) progressByType.get(type);
				int sum = (cumulativeBest != null ? cumulativeBest : achievementData.bestValue) + pNewValue;
				newValue = sum;
			}

			// -1 means no value, so it never reaches a LOWER threshold. BOOLEAN types never match
			// here and unlock only through setAchieved. With LOWER 60, 45 unlocks and 61 does not.
			if (ThresholdType.UPPER.equals(type.getThresholdType()) && newValue >= type.getRawThreshold() ||
				ThresholdType.UPPER_STRICT.equals(type.getThresholdType()) && newValue > type.getRawThreshold() ||
				ThresholdType.LOWER.equals(type.getThresholdType()) && newValue <= type.getRawThreshold() && newValue != -1 ||
				ThresholdType.LOWER_STRICT.equals(type.getThresholdType()) && newValue < type.getRawThreshold() && newValue != -1) {

				// Checking if the achievement were already achieved
				if (!achievementData.achieved) {
					// Only the first crossing counts. The data also waits in dataById as a pending
					// notification until a popup takes it out.
					unlock = true;

					dataById.put(achievementData.type.getId(), achievementData);

					achievementData.achieved = true;
					// Kept in step with the achieved flags so that isAllAchieved can stop all
					// later updates.
					achievedCount++;

					// Achievement unlocked, notifying !
					notifyAchievementUnlocked(achievementData);

					if (MisaTorLogger.isDebugEnabled())
						MisaTorLogger.debugWithTag(tag, "checkAchievement(" + pNewValue + ") achievement '" + type.getName() + "' achieved with new value '" + newValue + "' " + "(thresholdValue(" + type.getThresholdType() + ")='" + type.getRawThreshold() + "') !");
				}

			} else {
				if (MisaTorLogger.isDebugEnabled())
					MisaTorLogger
						.debugWithTag(tag, "checkAchievement(" + pNewValue + ") achievement '" + type.getName() + "' NOT YET achieved with new value '" + newValue + "' " + "(thresholdValue(" + type.getThresholdType() + ")='" + type.getRawThreshold() + "')");
			}

			// The best value is updated whether or not the threshold was reached. -1 marks no
			// stored value, so the first value always replaces it.
			int oldBestValue = achievementData.bestValue;
			if (oldBestValue == -1 || ((ThresholdType.UPPER.equals(type.getThresholdType()) || ThresholdType.UPPER_STRICT.equals(type.getThresholdType())) && newValue > oldBestValue) || ((ThresholdType.LOWER.equals(type.getThresholdType()) || ThresholdType.LOWER_STRICT.equals(type.getThresholdType())) && newValue < oldBestValue)) {
				achievementData.bestValue = newValue;
			}
			return unlock;
		} catch (final Exception e) {
			// Any failure, a null included, is logged and rethrown wrapped together with the
			// input.
			MisaTorLogger.error(tag, "checkAchievement(pNewValue='" + pNewValue + "', pAchievementData='" + achievementData + "') KO: " + e);
			throw new RuntimeException("checkAchievement(pNewValue='" + pNewValue + "', pAchievementData='" + achievementData + "') KO: " + e, e);
		}
	}

	/**
	 * Updates the achievement values without any animation, then saves them.
	 * <p>
	 * For cumulative achievements, the value is added to the current progress.
	 * </p>
	 * 
	 * @param value to check.
	 * @param types to update.
	 */
	public final void updateAchievements(int value, AchievementType... types) {
		if (isAllAchieved()) return;

		// Getting the data needed
		Map map = getStorage().getDataMapFor(Arrays.asList(types));
		// All fetched data is saved even without an unlock, since best values may change. Unlocked
		// entries stay in dataById for showPendingAchievement.
		for (Iterator iterator = map.values().iterator(); iterator.hasNext();) {
			checkAchievement(value, (AchievementData) iterator.next());
		}

		// Bulk update in DB
		getStorage().updateDataAll(map.values());
	}

	/**
	 * Checks if the specified achievements have been reached.
	 * <p>
	 * An animation will be launched in case of unlocked achievements.
	 * </p>
	 * 
	 * @param value to check.
	 * @param pAchievementsData to update.
	 * @see AchievementManager#updateAndUnlockOne(BaseActivity, int, AchievementType)
	 * @see AchievementManager#updateAndUnlockAll(BaseActivity, int, AchievementType...)
	 */
	private void unlockIfReached(BaseActivity activity, int value, AchievementData... pAchievementsData) {
		if (isAllAchieved()) return;

		// Null entries are skipped, because checkAchievement returns false for them.
		for (final AchievementData achievementData : pAchievementsData) {

			// If the achievement has been unlocked, display the notification dialog
			if (checkAchievement(value, achievementData)) {

				// The popup's listener saves toastShown and counts the unlock when the popup ends.
				// The pending entry is removed now so this notification cannot show twice.
				QueuedPopup popup = createNotification(activity, achievementData.type);
				AchievementUnlockListener listener = new AchievementUnlockListener(this, achievementData, activity);
				popup.setListener(listener);
				popup.show(activity);

				dataById.remove(achievementData.type.getId());
			}

		}

	}

	/**
	 * Updates the given {@link AchievementType}s, shows a notification for each one that is unlocked, then saves them.
	 * 
	 * @param value to be poured in the appropriate achievement.
	 * @param types to update.
	 * @see AchievementManager#updateAndUnlockOne(BaseActivity, int, AchievementType)
	 */
	public final void updateAndUnlockAll(BaseActivity activity, int value, AchievementType... types) {
		// Data is saved as soon as the popups start; each listener saves it again with toastShown
		// set.
		if (isAllAchieved()) return;

		// Getting the data needed
		Collection data = getStorage().getDataMapFor(Arrays.asList(types)).values();

		// Checking which achievements are made and updating the displays
		unlockIfReached(activity, value, (AchievementData[] ) data.toArray(new AchievementData[]{}));

		// Bulk update in DB
		getStorage().updateDataAll(data);
	}

	/**
	 * Method which should be called when we want to update a single {@link AchievementType}.
	 * 
	 * @param value to be poured in the appropriate achievement.
	 * @param pAchievementType to update.
	 * @see AchievementManager#updateAndUnlockAll(BaseActivity, int, AchievementType...)
	 */
	public final void updateAndUnlockOne(BaseActivity activity, int value, AchievementType pAchievementType) {
		updateAndUnlockAll(activity, value, new AchievementType[] { pAchievementType });
	}

	/**
	 * Sets a {@link ThresholdType#BOOLEAN} {@link AchievementType} as unlocked.
	 * 
	 * @param pAchievementData to check and set as achieved.
	 * @return whether the achievement needs to be unlocked.
	 * @throws RuntimeException if the {@link AchievementType}'s {@link ThresholdType} is not {@link ThresholdType#BOOLEAN}.
	 */
	private boolean setAchieved(final AchievementData pAchievementData) {
		boolean unlock = true;
		try {
			// Null data, or all types achieved, returns false before the BOOLEAN check, so neither
			// case throws.
			if (pAchievementData == null || isAllAchieved()) return false;
			AchievementType type = pAchievementData.type;

			/* If this is not a boolean achievement type - throwing an exception ! */
			if (!ThresholdType.BOOLEAN.equals(type.getThresholdType()))
				throw new IllegalStateException("setAchieved(" + pAchievementData + ") KO: pThresholdType='" + type.getThresholdType() + "' must be BOOLEAN !");

			// Checking if the achievement were already achieved
			if (!pAchievementData.achieved) {

				pAchievementData.achieved = true;
				// A boolean achievement records 1 as its best value.
				pAchievementData.bestValue = 1;
				dataById.put(pAchievementData.type.getId(), pAchievementData);
				achievedCount++;

				// Achievement unlocked, notifying !
				notifyAchievementUnlocked(pAchievementData);

				if (MisaTorLogger.isDebugEnabled()) MisaTorLogger.debugWithTag(tag, "setAchieved() achievement '" + type.getName() + "' achieved !");
			} else unlock = false;
		} catch (final Exception e) {
			MisaTorLogger.error(tag, "setAchieved(pAchievementData='" + pAchievementData + "') KO: " + e);
			throw new RuntimeException("pAchievementData='" + pAchievementData + "') KO: " + e, e);
		}
		return unlock;
	}

	/**
	 * Sets a boolean achievement as achieved and shows its notification if it was not achieved yet.
	 * 
	 * @param pAchievementData to be unlocked.
	 * @return whether the achievement has just been unlocked.
	 */
	private boolean unlockWithAnimation(BaseActivity activity, AchievementData pAchievementData) {
		if(isAllAchieved()) return false;
		
		boolean unlock = setAchieved(pAchievementData);
		// If the achievement has been unlocked, display the notification dialog
		if (unlock) {
			// A popup appears only for a fresh unlock; calls on an already achieved type show
			// nothing.
			QueuedPopup popup = createNotification(activity, pAchievementData.type);	
			AchievementBooleanListener listener = new AchievementBooleanListener(this, pAchievementData, activity);
			popup.setListener(listener);	
			popup.show(activity);	
			// The notification is no longer pending
			dataById.remove(pAchievementData.type.getId());
		}
		return unlock;
	}
	
	/**
	 * Unlocks a {@link ThresholdType#BOOLEAN} {@link AchievementType} with an animation and saves it.
	 * 
	 * @param pAchievementType
	 */
	public final void unlockAchievement(BaseActivity activity, AchievementType pAchievementType) {
		if(isAllAchieved()) return;
		
		AchievementData achievementData = getStorage().findData(pAchievementType);
		boolean unlocked = unlockWithAnimation(activity, achievementData);
		// Storage is written only on a fresh unlock.
		if(unlocked) getStorage().updateData(achievementData);
	}

	/**
	 * Shows a queued {@link AchievementType}.
	 * 
	 * @param pAchievementType to be displayed.
	 */
	public final void showPendingAchievement(BaseActivity activity, AchievementType pAchievementType) {

		// Only types with a pending entry are shown. The entry is removed before saving, so a
		// second call shows nothing.
		final AchievementData achievementData = (AchievementData) dataById.get(pAchievementType.getId());
		if (achievementData != null) {

			QueuedPopup popup = createNotification(activity, pAchievementType);
			AchievementSetListener listener = new AchievementSetListener(this, achievementData, activity);
			popup.setListener(listener);
			popup.show(activity);
			
			dataById.remove(achievementData.type.getId());
			// Saving the data
			getStorage().updateData(achievementData);
		}
	}

	/**
	 * Shows queued {@link AchievementType}.
	 * 
	 * @param pAchievementTypes to be displayed.
	 */
	public final void showPendingAchievements(BaseActivity activity, AchievementType... pAchievementTypes) {
		for (final AchievementType achievementType : pAchievementTypes) {
			showPendingAchievement(activity, achievementType);
		}
	}

	/** Displays the achievements which are waiting to be triggered. */
	public final void showAllPendingAchievements(BaseActivity activity) {
		// Walks every registered type; those without pending data are skipped.
		for (Iterator it = achievementTypes.values().iterator(); it.hasNext();)
			showPendingAchievement(activity, (AchievementType) it.next());
	}

	/**
	 * Adds an achievement update value to the queue processed by {@link AchievementManager#flushQueuedUpdates(BaseActivity)}.
	 * <p>
	 * An animation will be launched in case of an unlocked {@link AchievementType}.
	 * </p>
	 * 
	 * @param pNewValue the new threshold value
	 * @param pAchievementTypes to update if reached.
	 */
	public final void queueAchievementUpdatesAnimated(int pNewValue, AchievementType... pAchievementTypes) {
		enqueueUpdate(pNewValue, true, pAchievementTypes);
	}

	/**
	 * Adds an achievement update value to the queue processed by {@link AchievementManager#flushQueuedUpdates(BaseActivity)}.
	 * <p>
	 * No animation will be launched in case of an unlocked {@link AchievementType}.
	 * </p>
	 * 
	 * @param value the new threshold value
	 * @param types to update if reached.
	 */
	public final void queueAchievementUpdates(int value, AchievementType... types) {
		enqueueUpdate(value, false, types);
	}

	/**
	 * Queues an update of the given {@link AchievementType}s with the value 1, without animation.
	 * 
	 * @param pAchievementTypes to be updated.
	 */
	public final void queueAchievementIncrements(AchievementType... pAchievementTypes) {
		// Cumulative types get 1 added, while BOOLEAN types are set achieved whatever the value.
		enqueueUpdate(1, false, pAchievementTypes);
	}

	/** Processes the queued updates in their order, then clears the queue. */
	public final void flushQueuedUpdates(BaseActivity activity) {
		// All types of all requests are fetched in one storage read. Requests apply in queue order
		// to the same data objects, so a later request sees an earlier one's changes.
		synchronized (pendingUpdates) {
			if (!isAllAchieved()) {
				List list = new ArrayList();

				for (final AchievementRequest request : (List<AchievementRequest>) pendingUpdates)
					list.addAll(request.types);

				// Getting the data needed
				Map map = getStorage().getDataMapFor(list);

				for (final AchievementRequest request : (List<AchievementRequest>) pendingUpdates)
					for (final AchievementType type : (List<AchievementType>) request.types) {
						final int id = type.getId();
						if (ThresholdType.BOOLEAN.equals(type.getThresholdType())) {
							if (request.withAnimation) unlockWithAnimation(activity, (AchievementData) map.get(id));
							else setAchieved((AchievementData) map.get(id));
						} else if (request.withAnimation) unlockIfReached(activity, request.value, (AchievementData) map.get(id));
						else checkAchievement(request.value, (AchievementData) map.get(id));
					}

				// Bulk update in DB
				getStorage().updateDataAll(map.values());
			}

			// Cleared under the same lock, even when everything is achieved, so queued requests
			// are then dropped unprocessed.
			pendingUpdates.clear();
		}
	}
	
	/** Adds a pending update to the list. */
	private void enqueueUpdate(int value, boolean withAnimation, AchievementType... types) {
		// Holds the same lock that flushQueuedUpdates takes while reading the queue.
		synchronized (pendingUpdates) {
			pendingUpdates.add(new AchievementRequest(this, value, withAnimation, types));
		}
	}

	/**
	 * Before init, achievedCount is -1, so this is false. With no types registered and 0 achieved
	 * it is true and blocks every update.
	 */
	private static boolean isAllAchieved() {
		return achievedCount == achievementTypes.size();
	}

	/** Adds a {@link AchievementListener}. */
	public final synchronized void registerListener(AchievementListener listener) {
		// A listener already registered is not added twice; the call only logs a warning.
		if (!listeners.contains(listener)) {
		listeners.add(listener);
		if(MisaTorLogger.isDebugEnabled()) MisaTorLogger.debugWithTag(tag, "registerListener(...) " + listeners.size() + " listeners");
		} else {
			if(MisaTorLogger.isWarningEnabled()) MisaTorLogger.warn(tag, "registerListener(...) WARN: listener is already registered ! " + listeners.size() + " listeners, pListener=" + listener.toString());
		}
	}	

	/** Removes a {@link AchievementListener}. */
	public final synchronized void unregisterListener(AchievementListener listener) {
		listeners.remove(listener);
		if(MisaTorLogger.isDebugEnabled()) MisaTorLogger.debugWithTag(tag, "unregisterListener(...) " + listeners.size() + " listeners");
	}
}
