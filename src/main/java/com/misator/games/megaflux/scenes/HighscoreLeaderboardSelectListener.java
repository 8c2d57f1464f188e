/*
 * Handles a click on one entry of the leaderboard popup: it hides the popup, stores the entry's
 * SearchList on the scene's eventHandler and reloads from the first page.
 */
package com.misator.games.megaflux.scenes;

import com.scoreloop.client.android.core.model.SearchList;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericPopup;

final class HighscoreLeaderboardSelectListener implements ClickCallback {
	final HighscoreLeaderboardMenuListener owner;
	private final GenericPopup popup;
	private final SearchList list;

	HighscoreLeaderboardSelectListener(HighscoreLeaderboardMenuListener paramHighscoreLeaderboardMenuListener,
			GenericPopup paramGenericPopup, SearchList paramSearchList) {
		this.owner = paramHighscoreLeaderboardMenuListener;
		this.popup = paramGenericPopup;
		this.list = paramSearchList;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.popup.hide();
		// The list is set before loadFirstPage so the reload uses the newly chosen leaderboard
		// rather than the previous one.
		this.owner.scene.eventHandler
				.setSearchList(this.list);
		this.owner.scene.eventHandler.loadFirstPage();
	}
}
