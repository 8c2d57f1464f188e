// Stand-in for Scoreloop's Session: the one session of this process, whose user starts with a default "Player_" name; it remembers whether the player accepted or declined the terms of service.
package com.scoreloop.client.android.core.model;

public class Session {

	private static final Session currentSession = new Session();

	private final User user = new User("Player_1");
	private boolean termsOfServiceAccepted;
	private boolean termsOfServiceDeclined;

	private Session() {
	}

	public static Session getCurrentSession() {
		return currentSession;
	}

	public User getUser() {
		return user;
	}

	public synchronized boolean isTermsOfServiceAccepted() {
		return termsOfServiceAccepted;
	}

	public synchronized void setTermsOfServiceAccepted(final boolean accepted) {
		termsOfServiceAccepted = accepted;
		termsOfServiceDeclined = false;
	}

	public synchronized boolean isTermsOfServiceDeclined() {
		return termsOfServiceDeclined;
	}

	public synchronized void setTermsOfServiceDeclined() {
		termsOfServiceAccepted = false;
		termsOfServiceDeclined = true;
	}
}
