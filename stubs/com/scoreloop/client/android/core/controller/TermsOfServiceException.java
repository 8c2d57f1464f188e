// Stand-in for Scoreloop's TermsOfServiceException: a request refused because the terms of service were not accepted.
package com.scoreloop.client.android.core.controller;

public class TermsOfServiceException extends RequestControllerException {

	public TermsOfServiceException() {
		super("terms of service not accepted", 0, 0);
	}
}
