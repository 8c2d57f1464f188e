// Stand-in for Scoreloop's RequestCancelledException: a request that was cancelled.
package com.scoreloop.client.android.core.controller;

public class RequestCancelledException extends RequestControllerException {

	public RequestCancelledException() {
		super("request cancelled", 0, 0);
	}
}
