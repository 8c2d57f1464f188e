// Stand-in for AdMob's AdRequest: keeps the test device ids of one ad request.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

	public enum ErrorCode {
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}

	private final Set<String> testDevices = new HashSet<String>();

	public AdRequest addTestDevice(final String deviceId) {
		testDevices.add(deviceId);
		return this;
	}
}
