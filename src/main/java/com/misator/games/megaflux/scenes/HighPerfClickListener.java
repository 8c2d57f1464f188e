/*
 * Click callback for the high-quality setting. It reads the toggle button's state, applies it to
 * GameConfig scaling and stores it as highQualityMode in the user data. It then logs an enable or
 * disable event to Flurry with the device name.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.ToggleButton;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.levels.data.UserData;

import java.util.HashMap;
import java.util.Map;

final class HighPerfClickListener implements ClickCallback {

    final SettingsScene scene;
    private final ToggleButton valueSource;

    HighPerfClickListener(SettingsScene SettingsScene, ToggleButton checkBox) {
        scene = SettingsScene;
        valueSource = checkBox;
    }

    @Override
    public void onClick(ButtonEntity button) {
        GameConfig.setScaleEnabled(valueSource.isToggled());

        // The whole UserData object is read, changed in one field and written back, so its other
        // fields go back as they were read.
        final UserData userData = scene.settings.getUserData();
        userData.highQualityMode = valueSource.isToggled();
        scene.settings.writeUserData(userData);

        // DeviceModel is the only event parameter.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("DeviceModel", EngineUtils.getDeviceName());

        // The event name follows the stored value, which equals the toggle state read above.
        if (userData.highQualityMode) {
            FlurryAgent.logEvent("Enable_HighPerfs", params);
        } else {
            FlurryAgent.logEvent("Disable_HighPerfs", params);
        }
    }

}
