/*
 * Click callback for the music setting. It pushes the toggle button's state to SoundManagerHelper
 * together with the scene's activity and saves it as musicEnabled. It then logs Enable_Music or
 * Disable_Music to Flurry without parameters.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.ToggleButton;
import com.misator.games.megaflux.levels.data.UserData;

final class MusicToggleListener2 implements ClickCallback {

    final SettingsScene scene;
    private final ToggleButton valueSource;

    MusicToggleListener2(SettingsScene SettingsScene, ToggleButton checkBox) {
        scene = SettingsScene;
        valueSource = checkBox;
    }

    @Override
    public void onClick(ButtonEntity button) {
        // Playback settings change before the user data is written.
        SoundManagerHelper.setMusicEnabled(scene.getActivity(), valueSource.isToggled());

        UserData userData = scene.settings.getUserData();
        userData.musicEnabled = valueSource.isToggled();
        scene.settings.writeUserData(userData);

        // The event follows the saved value, which is the toggle state read just above.
        if (userData.musicEnabled) {
            FlurryAgent.logEvent("Enable_Music");
        } else {
            FlurryAgent.logEvent("Disable_Music");
        }
    }

}
