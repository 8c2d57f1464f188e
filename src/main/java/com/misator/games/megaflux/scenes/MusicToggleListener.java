package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.ToggleButton;
import com.misator.games.megaflux.levels.data.UserData;

/**
 * Music toggle. It applies the button state to the sound helper, then stores the same state in the
 * user data.
 */
final class MusicToggleListener implements ClickCallback {

    /** Target popup reference. */
    final PausePopup owner;
    /**
     * Toggle button reference.
     */
    private final ToggleButton tb;

    /**
     * Two-arg constructor.
     *
     * @param popup       target popup
     * @param theToggleBt toggle button
     */
    MusicToggleListener(final PausePopup popup, final ToggleButton theToggleBt) {
        owner = popup;
        tb = theToggleBt;
    }

    @Override
    public final void onClick(ButtonEntity source) {
        // The same isToggled() value goes to the helper and to the saved flag, so both stay equal.
        SoundManagerHelper.setMusicEnabled(owner.getActivity(), tb.isToggled());
        final UserData userData = owner.scene.sessionManager.getUserData();
        userData.musicEnabled = tb.isToggled();
        owner.scene.sessionManager.writeUserData(userData);
    }
}
