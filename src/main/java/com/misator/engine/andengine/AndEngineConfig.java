/*
 * Holds static screen and scaling values that other code writes and reads, plus a low-end device
 * flag that is computed lazily. isLowEndDevice looks up the device name in a fixed list of
 * lowercase model strings and caches the answer in lowEndCache. Null in that cache means the check
 * has not run yet.
 */
package com.misator.engine.andengine;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.market.EngineUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class AndEngineConfig {
	
	/* Public Variables	 */
    public static float zoom;
	public static int offsetX;
	public static int offsetY;
	public static float scale;
	public static int surfaceWidth;
	public static int surfaceHeight;
	/**
	 * Default reference size of 480 by 800.
	 */
	public static int referenceWidth = 480;
	public static int referenceHeight = 800;
	
	/* Private Variables */
	private static Boolean lowEndCache = null;
	
	/* Constants */
	public static final List lowEndDeviceModels = Arrays.asList(
		"samsung gt-s5360",
		"samsung gt-s5360b",
		"samsung gt-s5360l",
		"samsung gt-s5363",
		"samsung gt-s5368",
		"samsung gt-s5369",
		"samsung sch-i509",
		"samsung sch-i509",
		"samsung gt-s6102",
		"samsung gt-s6102b",
		"samsung gt-s6102e",
		"samsung ivory",
		"samsung gt-s5830",
		"samsung gt-s5830b",
		"samsung gt-s5830c",
		"samsung gt-s5830d",
		"samsung gt-s5830g",
		"samsung gt-s5830l",
		"samsung gt-s5830m",
		"samsung gt-s5830t",
		"samsung gt-s5830i",
		"samsung gt-s5838",
		"samsung gt-s5839i",
		"samsung gt-s6358",
		"samsung sch-i619",
		"samsung shw-m240s",
		"samsung gt-s6802",
		"samsung gt-s6352",
		"samsung gt-s6802b",
		"samsung sch-i579",
		"samsung sch-i589",
		"samsung sch-i579",
		"samsung sch-i589",
		"samsung gt-s5570",
		"samsung gt-s5570b",
		"samsung gt-s5570i",
		"samsung gt-s5570l",
		"samsung gt-s5578",
		"samsung sgh-t499",
		"samsung sgh-t499v",
		"samsung sgh-t499y",
		"samsung gt-s5300",
		"samsung gt-s5300b",
		"samsung gt-s5302",
		"samsung gt-s5302b");
	
	public static boolean isLowEndDevice(){
		// Only the first call looks up the device name and logs it; later calls return the cached
		// Boolean.
		if (AndEngineConfig.lowEndCache == null) {
			final String deviceName = EngineUtils.getDeviceName();
			// The name is lowercased with Locale.ENGLISH, so the match against the lowercase list
			// does not depend on the device locale.
			AndEngineConfig.lowEndCache = AndEngineConfig.lowEndDeviceModels.contains(deviceName.toLowerCase(Locale.ENGLISH));

			if (MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.info("isLowEndDevice() -> " + AndEngineConfig.lowEndCache + " for device '" + deviceName + "'");
			}
		}
		
		return AndEngineConfig.lowEndCache;
	}
}
