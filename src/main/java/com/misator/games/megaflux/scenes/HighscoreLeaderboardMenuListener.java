/*
 * Builds a new popup on each click that offers four leaderboards for HighscoreScene. The loop
 * pairs each label string id with the Scoreloop SearchList at the same index, makes a menu button
 * for it and wires it to a HighscoreLeaderboardSelectListener that applies that list. The button
 * for the list the scene's eventHandler already uses is disabled. When all four exist, they are
 * spread vertically over the popup's height and the popup is shown.
 */
package com.misator.games.megaflux.scenes;

import com.scoreloop.client.android.core.model.SearchList;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;

import java.util.LinkedList;
import java.util.List;

import org.andengine.c.c_2;

final class HighscoreLeaderboardMenuListener implements ClickCallback {
	final HighscoreScene scene;

	HighscoreLeaderboardMenuListener(HighscoreScene paramHighscoreScene) {
		this.scene = paramHighscoreScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		// Popup size is 10/12 of offsetX by 5/10 of offsetY in integer arithmetic; with offsetX
		// 480 and offsetY 800 that is 400 by 400.
		GenericPopup localGenericPopup = new GenericPopup(this.scene,
				AndEngineConfig.offsetX * 10 / 12,
				AndEngineConfig.offsetY * 5 / 10, this.scene.getActivity()
						.getString(R.string.leaderboard_popupTitle));
		// Labels and search lists are matched by index, so both arrays must keep the same order
		// and length; the loop bound comes from this label array.
		int[] arrayOfInt = { R.string.leaderboard_global,
				R.string.leaderboard_country, R.string.leaderboard_24h,
				R.string.leaderboard_buddies };

		SearchList[] arrayOfSearchList = new SearchList[4];
		arrayOfSearchList[0] = SearchList.getGlobalScoreSearchList();
		arrayOfSearchList[1] = SearchList
				.getUserCountryLocationScoreSearchList();
		arrayOfSearchList[2] = SearchList.getTwentyFourHourScoreSearchList();
		arrayOfSearchList[3] = SearchList.getBuddiesScoreSearchList();
		List localList = new LinkedList();
		// The exit branch runs only after the last button is built, because the vertical spread
		// needs every button already in localList.
		for (int i = 0;; i++) {
			if (i >= arrayOfInt.length) {
				EngineUtils.spreadVertically(localList, 0.0F,
						localGenericPopup.getHeight());
				localGenericPopup.show();
				return;
			}
			ButtonEntity localButtonEntity = new ButtonEntity(0.0F, 0.0F,
					GameSprite.BUTTON_MENU.getTexture(),
					this.scene.getVertexBufferObjectManager(), (byte) 0);
			localButtonEntity.setText(this.scene.getActivity()
					.getString(arrayOfInt[i]),
					FontId.UI_WHITE_28_SH.getFontType());

			localButtonEntity.getText().createShadow();
			localButtonEntity
					.b_(AndEngineConfig.offsetX * 7 / 12);

			// Each button gets its own SearchList, so a click applies exactly the list named by
			// its label.
			SearchList localSearchList = arrayOfSearchList[i];
			localButtonEntity.setClickCallback(new HighscoreLeaderboardSelectListener(this,
					localGenericPopup, localSearchList));

			// the list currently shown is marked
			localButtonEntity.setDisabled(localSearchList
					.equals(this.scene.eventHandler.getSearchList()));

			localGenericPopup.attachToFrame((c_2) localButtonEntity);
			localGenericPopup.a((org.andengine.c.d.d) localButtonEntity);
			EngineUtils.centerX(
					localButtonEntity, 0, localGenericPopup.getWidth());
			// Buttons are collected in creation order, which is the order spreadVertically lays
			// them out.
			localList.add(localButtonEntity);
		}
	}
}
