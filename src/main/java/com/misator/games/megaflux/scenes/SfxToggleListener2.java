/*
 * Click callback for the sound-effects setting. It passes the toggle button's state to
 * SoundManagerHelper.setSoundEnabled, which takes no activity, unlike the music call. It then
 * saves the state as soundEnabled and logs Enable_SFX or Disable_SFX to Flurry without parameters.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.ToggleButton;
import com.misator.games.megaflux.levels.data.UserData;

final class SfxToggleListener2 implements ClickCallback {

    final SettingsScene scene;
    private final ToggleButton valueSource;

    SfxToggleListener2(SettingsScene SettingsScene, ToggleButton checkBox) {
        scene = SettingsScene;
        valueSource = checkBox;
    }

    @Override
    public void onClick(ButtonEntity button) {
        SoundManagerHelper.setSoundEnabled(valueSource.isToggled());

        final UserData userData = scene.settings.getUserData();
        userData.soundEnabled = valueSource.isToggled();
        scene.settings.writeUserData(userData);

        // The event follows the saved value, which is the toggle state read above.
        if (userData.soundEnabled) {
            FlurryAgent.logEvent("Enable_SFX");
        } else {
            FlurryAgent.logEvent("Disable_SFX");
        }
    }

}
