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
			HighscoreScene.updateScoreList(scene, scoreList);
			scene.closeButton.a(false);
			scene.scoreloopButton.a(false);
			scene.shopButton.a(false);
			scene.firstButton.a(!isFirstPosition);
			scene.backButton.a(!isFirstPosition);
			scene.nextButton.a(!isLastPosition);
			scene.lastButton.a(!isLastPosition);
			scene.paramsButton.a(false);
			final boolean inBuddies = SearchList.getBuddiesScoreSearchList()
					.equals(scene.eventHandler.getSearchList());
			scene.buddiesHelpLabel.g(!inBuddies);
			scene.buddiesHelpBuddiesLabel.g(inBuddies);
			scene.profileAllButton.a(GameConfig.defaultMode == mode);
			scene.profileRelaxButton.a(GameConfig.alternateMode == mode);
			scene.profileChallengeButton.a(GameConfig.maxMode == mode);
			scene.communityButton.a(GameConfig.extraMode == mode);
			// Refresh highlight and first entry labels.
			if (scene.firstEntry) {
				HighscoreScene.refreshFirstEntry(scene);
				// Show profile remind popup if applicable
				if (ErrorPopup.needsProfileUpdate()) {
					final User scoreloopUser = ErrorPopup.getCurrentUser();
					final String formattedMessage =
							EngineUtils.format(
									scene.getActivity().getString(
											R.string.scoreloop_profile_update_msg), 
									scoreloopUser.getDisplayName());
					final GenericConfirmationPopup prompt = 
							new GenericConfirmationPopup(scene, 
									AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 2 / 5, 
									scene.getActivity().getString(
											R.string.scoreloopProfile_btn), 
									formattedMessage);
					prompt.setCallback(new ScoreloopProfilePromptCallback(this, prompt));
					prompt.show();
				}
			}
		}
	}

}
