package com.misator.engine.andengine.ads;

import com.misator.engine.andengine.ads.model.AchievementType;

import java.util.Comparator;

/**
 * Compares two {@link AchievementType}.
 * <p>
 * This comparator imposes order based on their {@link AchievementType#getDisplayPosition()} value.
 * </p>
 */
final class AchievementTypeComparator implements Comparator {
	@Override
	public final int compare(Object object1, Object object2) {
		AchievementType achType1 = (AchievementType) object1;
		AchievementType achType2 = (AchievementType) object2;
		// Ascending display position, and compareTo cannot overflow the way a subtraction could.
		// Equal positions keep the unsorted order, since Collections.sort is stable.
		return Integer.valueOf(achType1.getDisplayPosition()).compareTo(achType2.getDisplayPosition());
	}
}
