package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/**
 * Writes the given login and e-mail onto the current session's user, then hands off to
 * UserLoginFollowupTask for the submit step.
 */
final class UserLoginTask implements Runnable {

	final ScoreloopController owner;
	private final String login;
	private final String email;
	
	UserLoginTask(final ScoreloopController owner, final String login, final String email) {
		this.owner = owner;
		this.login = login;
		this.email = email;
	}
	
	/**
	 * Sets login and e-mail on the current session user, then submits the user.
	 */
	public final void run() {
		
		final Session session = Session.getCurrentSession();
		final User user = session.getUser();
		user.setLogin(this.login);
		user.setEmailAddress(email);
		// Storing the follow-up as pendingAction means that UserSubmitObserver passes only the
		// submit step, not the field updates, as the task to run again for unrecognised failures.
		owner.pendingAction = new UserLoginFollowupTask(this);
		owner.pendingAction.run();
	}
}
