/*
 * Click handler for the pause popup's retry button. It builds a confirmation popup, hides the
 * pause popup and shows the confirmation, and RetryConfirmListener handles the answer.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.levels.LevelSource;

final class RetryListener implements ClickCallback {

    final PausePopup owner;

    /**
     * One-arg constructor.
     *
     * @param popup target popup reference
     */
    RetryListener(final PausePopup popup) {
        owner = popup;
    }

    @Override
    public final void onClick(ButtonEntity source) {
        int contentRes = R.string.popup_confirmation_restartlevel_content;
        // Random levels ask about starting a new level instead of a restart; the title string is
        // the same in both cases.
        if (LevelSource.RANDOM.equals(owner.scene.levelCategory)) {
            contentRes = R.string.popup_confirmation_startnewlevel_content;
        }
        // The frame uses 3/10 of offsetY, shorter than the pause popup's 2/5.
        final GenericConfirmationPopup confirmationPopup = new GenericConfirmationPopup(owner.scene,
                AndEngineConfig.offsetX * 11 / 12,
                AndEngineConfig.offsetY * 3 / 10,
                owner.scene.getActivity().getString(R.string.popup_confirmation_restartlevel_title),
                owner.scene.getActivity().getString(contentRes));
        confirmationPopup.setCallback(new RetryConfirmListener(this));
        // The pause popup is hidden first; a cancel or a failed load shows it again.
        owner.hide();
        confirmationPopup.show();
    }
}
