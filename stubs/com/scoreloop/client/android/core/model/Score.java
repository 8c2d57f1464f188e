// Stand-in for Scoreloop's Score: result, minor result, level and mode of one user's score, with its rank in a loaded list.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {

	private Double result;
	private Double minorResult;
	private Integer level;
	private Integer mode = 0;
	private Integer rank;
	private String identifier;
	private User user;
	private long createdAt;

	public Score(final Double result, final Map context) {
		this.result = result;
	}

	/** A copy of this score carrying the given rank. */
	public Score withRank(final int rank) {
		final Score copy = new Score(result, null);
		copy.minorResult = minorResult;
		copy.level = level;
		copy.mode = mode;
		copy.identifier = identifier;
		copy.user = user;
		copy.createdAt = createdAt;
		copy.rank = rank;
		return copy;
	}

	public Double getResult() {
		return result;
	}

	public Double getMinorResult() {
		return minorResult;
	}

	public void setMinorResult(final Double minorResult) {
		this.minorResult = minorResult;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(final Integer level) {
		this.level = level;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(final Integer mode) {
		this.mode = mode;
	}

	public Integer getRank() {
		return rank;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	public User getUser() {
		return user;
	}

	public void setUser(final User user) {
		this.user = user;
	}

	/** Submission time in milliseconds. */
	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(final long createdAt) {
		this.createdAt = createdAt;
	}
}
