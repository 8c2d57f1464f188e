// Stand-in for Scoreloop's RequestController: base of the controllers; holds this process's score store and answers the observer on the main looper; after the player declined the terms of service, every request fails with a TermsOfServiceException and does nothing.
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class RequestController {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/** The best score of each user in each mode, as submitted in this process. */
	static final List<Score> storedScores = new ArrayList<Score>();
	static int lastScoreId;

	/** Best first: result, then minor result, both descending; earlier submission first on a tie. */
	static final Comparator<Score> BEST_FIRST = new Comparator<Score>() {
		@Override
		public int compare(final Score a, final Score b) {
			int c = Double.compare(value(b.getResult()), value(a.getResult()));
			if (c == 0) {
				c = Double.compare(value(b.getMinorResult()), value(a.getMinorResult()));
			}
			return c != 0 ? c : Long.compare(a.getCreatedAt(), b.getCreatedAt());
		}
	};

	private final RequestControllerObserver observer;
	private final Handler handler = new Handler(Looper.getMainLooper());

	RequestController(final RequestControllerObserver observer) {
		this.observer = observer;
	}

	static double value(final Double d) {
		return d == null ? 0 : d;
	}

	/** The scores of a mode that a search list shows, best first, each a copy carrying its rank. */
	static List<Score> rankedScores(final int mode, final SearchList searchList) {
		final User me = Session.getCurrentSession().getUser();
		final List<Score> list = new ArrayList<Score>();
		synchronized (storedScores) {
			for (Score score : storedScores) {
				final User user = score.getUser();
				if (score.getMode() == mode
						&& (searchList != SearchList.getBuddiesScoreSearchList()
								|| user.equals(me) || me.getBuddyUsers().contains(user))
						&& (searchList != SearchList.getTwentyFourHourScoreSearchList()
								|| System.currentTimeMillis() - score.getCreatedAt() < DAY_MILLIS)
						&& (searchList != SearchList.getUserCountryLocationScoreSearchList()
								|| String.valueOf(me.getCountry()).equals(user.getCountry()))) {
					list.add(score);
				}
			}
		}
		list.sort(BEST_FIRST);
		for (int i = 0; i < list.size(); i++) {
			list.set(i, list.get(i).withRank(i + 1));
		}
		return list;
	}

	/** After a declined terms of service: fails the request with the SDK's terms error; the caller then does nothing. */
	boolean refusedByTerms() {
		if (Session.getCurrentSession().isTermsOfServiceDeclined()) {
			fail(new TermsOfServiceException());
			return true;
		}
		return false;
	}

	/** Tells the observer, on the main looper, that the request succeeded. */
	void answer() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				observer.requestControllerDidReceiveResponse(RequestController.this);
			}
		});
	}

	/** Tells the observer, on the main looper, that the request failed. */
	void fail(final Exception exception) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				observer.requestControllerDidFail(RequestController.this, exception);
			}
		});
	}
}
