// Stand-in for Scoreloop's RankingController: finds a user's rank and the total of a mode's search list.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.User;

import java.util.List;

public class RankingController extends RequestController {

	private SearchList searchList = SearchList.getGlobalScoreSearchList();
	private Ranking ranking;

	public RankingController(final RequestControllerObserver observer) {
		super(observer);
	}

	public void setSearchList(final SearchList searchList) {
		this.searchList = searchList;
	}

	public void loadRankingForUserInGameMode(final User user, final int mode) {
		if (refusedByTerms()) {
			return;
		}
		// Ranks come only from scores submitted in this process, not from Scoreloop's servers as
		// in the real SDK.
		final List<Score> ranked = rankedScores(mode, searchList);
		Integer rank = null;
		for (Score score : ranked) {
			if (rank == null && score.getUser().equals(user)) {
				rank = score.getRank();
			}
		}
		ranking = new Ranking(rank, ranked.size());
		answer();
	}

	public Ranking getRanking() {
		return ranking;
	}
}
