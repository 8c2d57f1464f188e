// Stand-in for Scoreloop's ScoresController: loads pages of the ranked scores of one mode and search list.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

public class ScoresController extends RequestController {

	private int mode;
	private int rangeLength = 25;
	private SearchList searchList = SearchList.getGlobalScoreSearchList();
	private List<Score> scores = new ArrayList<Score>();
	private boolean nextRange;

	public ScoresController(final RequestControllerObserver observer) {
		super(observer);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(final int mode) {
		this.mode = mode;
	}

	public void setRangeLength(final int rangeLength) {
		this.rangeLength = rangeLength;
	}

	public SearchList getSearchList() {
		return searchList;
	}

	public void setSearchList(final SearchList searchList) {
		this.searchList = searchList;
	}

	/** Loads rangeLength scores from the given rank (1 is the best). */
	public void loadRangeAtRank(final int rank) {
		if (refusedByTerms()) {
			return;
		}
		loadRange(rankedScores(mode, searchList), Math.max(rank, 1) - 1);
	}

	/** Loads the range around the user's score, or an empty range when the user has no score in the list. */
	public void loadRangeForUser(final User user) {
		if (refusedByTerms()) {
			return;
		}
		final List<Score> ranked = rankedScores(mode, searchList);
		int index = -1;
		for (int i = 0; i < ranked.size() && index < 0; i++) {
			if (ranked.get(i).getUser().equals(user)) {
				index = i;
			}
		}
		loadRange(ranked, index < 0 ? ranked.size() : Math.max(0, Math.min(index - rangeLength / 2, ranked.size() - rangeLength)));
	}

	private void loadRange(final List<Score> ranked, final int from) {
		final int to = Math.min(ranked.size(), from + rangeLength);
		scores = from < to ? new ArrayList<Score>(ranked.subList(from, to)) : new ArrayList<Score>();
		nextRange = to < ranked.size();
		answer();
	}

	public List<Score> getScores() {
		return scores;
	}

	public boolean hasNextRange() {
		return nextRange;
	}
}
