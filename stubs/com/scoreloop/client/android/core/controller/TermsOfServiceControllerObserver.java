// Stand-in for Scoreloop's TermsOfServiceControllerObserver: told whether the player accepted the terms (null when the question was dismissed).
package com.scoreloop.client.android.core.controller;

public interface TermsOfServiceControllerObserver {

	void termsOfServiceControllerDidFinish(TermsOfServiceController controller, Boolean accepted);
}
