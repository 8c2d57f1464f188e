/*
 * Holds only a page id, which toString prints.
 */
package com.misator.engine.andengine.ads.model;

public final class TutorialPage {
	private int pageId;
	
	public final String toString() {
		return "TutorialPage [mId="+pageId+"]";
	}
}
