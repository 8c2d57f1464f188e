// Stand-in for Scoreloop's UserController: loads and updates a user (login and e-mail checked) and adds or removes it as a buddy of the session user.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UserController extends RequestController {

	private User user = Session.getCurrentSession().getUser();

	public UserController(final RequestControllerObserver observer) {
		super(observer);
	}

	public User getUser() {
		return user;
	}

	public void setUser(final User user) {
		this.user = user;
	}

	public void loadUser() {
		if (refusedByTerms()) {
			return;
		}
		// Answers with the user as it stands and loads nothing, where Scoreloop fetches the user
		// from its server.
		answer();
	}

	/** Accepts the user's login and e-mail unless one is malformed or belongs to another user of this process. */
	public void submitUser() {
		if (refusedByTerms()) {
			return;
		}
		final String login = user.getLogin();
		final String email = user.getEmailAddress();
		int details = 0;
		if (login == null || !login.matches("[\\p{L}\\p{N}_.\\- ]{3,30}") || login.trim().length() < 3) {
			details |= RequestControllerException.DETAIL_USER_UPDATE_REQUEST_INVALID_USERNAME;
		}
		if (email != null && email.length() > 0 && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			details |= RequestControllerException.DETAIL_USER_UPDATE_REQUEST_INVALID_EMAIL;
		}
		for (User other : knownUsers()) {
			if (!other.equals(user)) {
				if (login != null && login.equalsIgnoreCase(other.getLogin())) {
					details |= RequestControllerException.DETAIL_USER_UPDATE_REQUEST_USERNAME_TAKEN;
				}
				if (email != null && email.length() > 0 && email.equalsIgnoreCase(other.getEmailAddress())) {
					details |= RequestControllerException.DETAIL_USER_UPDATE_REQUEST_EMAIL_TAKEN;
				}
			}
		}
		if (details == 0) {
			answer();
		} else {
			fail(new RequestControllerException("user update refused", RequestControllerException.CODE_USER_UPDATE_REQUEST_FAILED, details));
		}
	}

	public void addAsBuddy() {
		if (refusedByTerms()) {
			return;
		}
		final User me = Session.getCurrentSession().getUser();
		final List<User> buddies = me.getBuddyUsers();
		if (user.equals(me) || buddies.contains(user)) {
			fail(new RequestControllerException("already a buddy", RequestControllerException.CODE_BUDDY_ADD_REQUEST_ALREADY_ADDED, 0));
		} else {
			buddies.add(user);
			answer();
		}
	}

	public void removeAsBuddy() {
		if (refusedByTerms()) {
			return;
		}
		if (Session.getCurrentSession().getUser().getBuddyUsers().remove(user)) {
			answer();
		} else {
			fail(new RequestControllerException("not a buddy", RequestControllerException.CODE_BUDDY_REMOVE_REQUEST_ALREADY_REMOVED, 0));
		}
	}

	/** The session user, its buddies and every user with a stored score. */
	private static Set<User> knownUsers() {
		final User me = Session.getCurrentSession().getUser();
		final Set<User> users = new LinkedHashSet<User>();
		users.add(me);
		users.addAll(me.getBuddyUsers());
		synchronized (storedScores) {
			for (Score score : storedScores) {
				users.add(score.getUser());
			}
		}
		return users;
	}
}
