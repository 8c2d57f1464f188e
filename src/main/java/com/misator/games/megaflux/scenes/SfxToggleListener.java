/*
 * Click handler for the pause popup's sound effects toggle. It applies the button's toggled state
 * to SoundManagerHelper and writes the same value into the saved user data, as the music toggle
 * does, except that this helper call takes no activity.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.ToggleButton;
import com.misator.games.megaflux.levels.data.UserData;

final class SfxToggleListener implements ClickCallback {

    /** Target popup reference. */
    final PausePopup owner;
    /** Toggle button reference. */
    private final ToggleButton tb;

    /**
     * Two-arg constructor.
     *
     * @param popup       target popup
     * @param theToggleBt toggle button
     */
    SfxToggleListener(final PausePopup popup, final ToggleButton theToggleBt) {
        owner = popup;
        tb = theToggleBt;
    }

    @Override
    public final void onClick(ButtonEntity source) {
        // isToggled is read twice with nothing changing it in between, so the helper and the saved
        // flag agree.
        SoundManagerHelper.setSoundEnabled(tb.isToggled());
        final UserData userData = owner.scene.sessionManager.getUserData();
        userData.soundEnabled = tb.isToggled();
        owner.scene.sessionManager.writeUserData(userData);
    }
}
