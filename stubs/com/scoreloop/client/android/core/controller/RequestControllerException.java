// Stand-in for Scoreloop's RequestControllerException: a refused request, with an error code and detail flags.
package com.scoreloop.client.android.core.controller;

public class RequestControllerException extends Exception {

	public static final int CODE_BUDDY_ADD_REQUEST_ALREADY_ADDED = 40;
	public static final int CODE_BUDDY_REMOVE_REQUEST_ALREADY_REMOVED = 41;
	public static final int CODE_USER_UPDATE_REQUEST_FAILED = 50;

	public static final int DETAIL_USER_UPDATE_REQUEST_INVALID_USERNAME = 1;
	public static final int DETAIL_USER_UPDATE_REQUEST_USERNAME_TAKEN = 4;
	public static final int DETAIL_USER_UPDATE_REQUEST_INVALID_EMAIL = 8;
	public static final int DETAIL_USER_UPDATE_REQUEST_EMAIL_TAKEN = 16;

	private final int errorCode;
	private final int details;

	public RequestControllerException(final String message, final int errorCode, final int details) {
		super(message);
		this.errorCode = errorCode;
		this.details = details;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasDetail(final int detail) {
		return (details & detail) != 0;
	}
}
