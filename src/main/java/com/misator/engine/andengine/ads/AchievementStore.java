package com.misator.engine.andengine.ads;

import android.util.SparseArray;

import com.misator.engine.andengine.ads.model.AchievementData;
import com.misator.engine.andengine.ads.model.AchievementType;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Returned maps are read with autoboxed int ids, so their keys must be Integer type ids. The
 * manager keeps the array from getSparseData and writes to it. A null from findData is treated as
 * no change.
 */
public interface AchievementStore {

	/**
	 * Returns the mapping of {@link AchievementData}s wrapped by their ID in the storage.
	 * 
	 * @return the data mapping.
	 */
	public abstract Map getDataMap();

	/**
	 * Updates the given {@link AchievementData} in the storage, so that it is equal to the given one.
	 * 
	 * @param pAchievementData the data to be updated.
	 */
	public abstract void updateData(AchievementData pAchievementData);

	/**
	 * Updates the given {@link Collection} of {@link AchievementData}s in the storage, so that each one is equal to the one in the given collection.
	 * 
	 * @param pAchievementDatas the datas to be updated.
	 */
	public abstract void updateDataAll(Collection pAchievementDatas);

	/**
	 * Provides the storage data mapping, reduced to the given {@link AchievementType}s, each {@link AchievementData} being indexed by the {@link AchievementType#getId()} of its
	 * {@link AchievementType}.
	 * 
	 * @param pAchievementTypes the {@link AchievementType}s to be restricted to.
	 * @return the wanted {@link AchievementData} mapping.
	 */
	public abstract Map getDataMapFor(List pAchievementTypes);

	/**
	 * Returns the corresponding {@link AchievementData} in the storage based on the {@link AchievementType}.
	 * 
	 * @param pAchievementType to fetch.
	 * @return the found {@link AchievementData}.
	 */
	public abstract AchievementData findData(AchievementType pAchievementType);
	
	/**
	 * Seeds achievedCount, which is compared with the number of registered types; when they are
	 * equal, every update is skipped.
	 */
	int getAchievedCount();
	int getUnlockCount();
	
	/**
	 * Returns a {@link SparseArray} of the {@link AchievementData}s indexed by their type ID.
	 */
	public abstract SparseArray getSparseData();
}
