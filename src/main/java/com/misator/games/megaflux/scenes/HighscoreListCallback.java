/*
 * Applies a loaded page of scores to the highscore scene, but only while the scene is shown, so an
 * answer that arrives after the scene is hidden changes nothing. It renders the list and
 * re-enables the close, scoreloop, shop and params buttons. It sets the paging buttons from the
 * two position flags and disables the profile button of the mode just loaded. On the first load
 * after entering the scene, it clears the first-entry state and, if the player still has the
 * default name, opens a prompt to update the profile.
 */
package com.misator.games.megaflux.scenes;

import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.User;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.ListCallback;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.ErrorPopup;

import java.util.List;

/**
 * <code>HighscoreListCallback</code>.
 */
final class HighscoreListCallback implements ListCallback {

	/** {@hide} */
	final HighscoreSubmitCallback owner;
	
	/** {@hide} */
	HighscoreListCallback(HighscoreSubmitCallback owner) {
		super();
		
		this.owner = owner;
	}

	@Override
	public final void onListLoaded(final List scoreList, final int mode, 
			final boolean isFirstPosition, final boolean isLastPosition) {
		final HighscoreScene scene = owner.scene;
		if (scene.isShown()) {
			HighscoreScene.showRankingList(scene, scoreList);
			scene.closeButton.setDisabled(false);
			scene.scoreloopButton.setDisabled(false);
			scene.shopButton.setDisabled(false);
			// Going by the code, first and back are enabled only when isFirstPosition is true, and
			// next and last only when isLastPosition is true.
			scene.firstButton.setDisabled(!isFirstPosition);
			scene.backButton.setDisabled(!isFirstPosition);
			scene.nextButton.setDisabled(!isLastPosition);
			scene.lastButton.setDisabled(!isLastPosition);
			scene.paramsButton.setDisabled(false);
			final boolean inBuddies = SearchList.getBuddiesScoreSearchList()
					.equals(scene.eventHandler.getSearchList());
			// The two help labels get opposite flags from the same buddies-list test that the
			// buddy toggle uses.
			scene.buddiesHelpLabel.g(!inBuddies);
			scene.buddiesHelpBuddiesLabel.g(inBuddies);
			// Each mode button is disabled when its GameConfig constant equals the mode just
			// loaded; for example, a maxMode load disables profileChallengeButton.
			scene.profileAllButton.setDisabled(GameConfig.defaultMode == mode);
			scene.profileRelaxButton.setDisabled(GameConfig.alternateMode == mode);
			scene.profileChallengeButton.setDisabled(GameConfig.maxMode == mode);
			scene.communityButton.setDisabled(GameConfig.extraMode == mode);
			// Refresh highlight and first entry labels.
			if (scene.firstEntry) {
				HighscoreScene.clearFirstEntry(scene);
				// Show profile remind popup if applicable
				if (ErrorPopup.isDefaultPlayerName()) {
					final User scoreloopUser = ErrorPopup.getCurrentUser();
					final String formattedMessage =
							EngineUtils.formatMessage(
									scene.getActivity().getString(
											R.string.scoreloop_profile_update_msg), 
									scoreloopUser.getDisplayName());
					final GenericConfirmationPopup prompt = 
							new GenericConfirmationPopup(scene, 
									AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 2 / 5, 
									scene.getActivity().getString(
											R.string.scoreloopProfile_btn), 
									formattedMessage);
					// The callback receives the prompt itself so that confirming can hide it
					// before the profile popup opens.
					prompt.setCallback(new ScoreloopProfilePromptCallback(this, prompt));
					prompt.show();
				}
			}
		}
	}

}
