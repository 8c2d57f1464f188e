/*
 * Ways an achievement threshold can be compared; the boolean AchievementType constructor requires
 * BOOLEAN.
 */
package com.misator.engine.andengine.ads.model;

public enum ThresholdType {
   UPPER,
   UPPER_STRICT,
   LOWER,
   LOWER_STRICT,
   BOOLEAN;
}
