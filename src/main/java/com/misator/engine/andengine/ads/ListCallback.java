/*
 * Receives a loaded list with its page number, last-page flag and cache flag.
 */
package com.misator.engine.andengine.ads;

import java.util.List;

public interface ListCallback {
	void onListLoaded (List pList, int pPageNumber, boolean pLastList, boolean pFromCache);
}
