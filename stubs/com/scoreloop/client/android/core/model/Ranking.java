// Stand-in for Scoreloop's Ranking: a user's rank in a score list and the list's total.
package com.scoreloop.client.android.core.model;

public class Ranking {

	private final Integer rank;
	private final Integer total;

	public Ranking(final Integer rank, final Integer total) {
		this.rank = rank;
		this.total = total;
	}

	/** The user's rank, or null when the user has no score in the list. */
	public Integer getRank() {
		return rank;
	}

	public Integer getTotal() {
		return total;
	}
}
