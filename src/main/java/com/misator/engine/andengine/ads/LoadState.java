/*
 * Progress of a ranking or score range load, kept in requestState.
 */
package com.misator.engine.andengine.ads;

enum LoadState {
	LOADING_RANGE_FOR_USER, LOADING_RANGE, NONE
}
