/*
 * Sort choices for the community level list, each carrying an SQL ORDER BY clause in which each
 * later key breaks ties in the earlier ones.
 */
package com.misator.games.megaflux.catalog;

public enum SortOrder {
    SUBMISSION_DATE ("submissionDate DESC, rating DESC, nbPlayed DESC"),
    RATING          ("rating DESC, nbPlayed DESC, submissionDate DESC"),
    NB_PLAYED       ("nbPlayed DESC, rating DESC, submissionDate DESC");

    private final String orderBy;

    private SortOrder(final String pOrderBy) {
        orderBy = pOrderBy;
    }

    public String getOrderBy() {return orderBy;}
}
