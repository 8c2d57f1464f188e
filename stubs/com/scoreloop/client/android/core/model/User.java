// Stand-in for Scoreloop's User: a player of this process, with login, e-mail, country and buddies.
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class User {

	private static int lastId;

	private final String identifier;
	private String login;
	private String emailAddress = "";
	private String country = Locale.getDefault().getCountry();
	private final List<User> buddyUsers = new ArrayList<User>();

	public User(final String login) {
		synchronized (User.class) {
			// Identifiers are counted up within this process, where Scoreloop's come from its
			// server.
			identifier = "user-" + ++lastId;
		}
		this.login = login;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getDisplayName() {
		return login;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(final String login) {
		this.login = login;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(final String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(final String country) {
		this.country = country;
	}

	/** The live list of this user's buddies. */
	public List<User> getBuddyUsers() {
		return buddyUsers;
	}

	@Override
	public boolean equals(final Object other) {
		return other instanceof User && identifier.equals(((User) other).identifier);
	}

	@Override
	public int hashCode() {
		return identifier.hashCode();
	}

	@Override
	public String toString() {
		return login;
	}
}
