// Stand-in for Scoreloop's RequestControllerObserver: told on the main looper how a controller's request ended.
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {

	void requestControllerDidReceiveResponse(RequestController controller);

	void requestControllerDidFail(RequestController controller, Exception exception);
}
