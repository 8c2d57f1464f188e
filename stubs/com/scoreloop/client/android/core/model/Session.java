// Stand-in for Scoreloop's Session: the one session of this process, whose user starts with a default "Player_" name.
package com.scoreloop.client.android.core.model;

public class Session {

	private static final Session currentSession = new Session();

	private final User user = new User("Player_1");
	private boolean termsOfServiceAccepted;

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
	}
}
