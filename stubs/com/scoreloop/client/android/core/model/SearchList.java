// Stand-in for Scoreloop's SearchList: the four score lists (global, buddies, 24 hours, user's country).
package com.scoreloop.client.android.core.model;

public final class SearchList {

	private static final SearchList GLOBAL = new SearchList("global");
	private static final SearchList BUDDIES = new SearchList("buddies");
	private static final SearchList TWENTY_FOUR_HOURS = new SearchList("24h");
	private static final SearchList USER_COUNTRY = new SearchList("country");

	private final String name;

	private SearchList(final String name) {
		this.name = name;
	}

	public static SearchList getGlobalScoreSearchList() {
		return GLOBAL;
	}

	public static SearchList getBuddiesScoreSearchList() {
		return BUDDIES;
	}

	public static SearchList getTwentyFourHourScoreSearchList() {
		return TWENTY_FOUR_HOURS;
	}

	public static SearchList getUserCountryLocationScoreSearchList() {
		return USER_COUNTRY;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
