/*
 * Click callback that flips the in-game matrix background setting in the user data, saves it, and
 * logs the new state to Flurry with the device name.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.levels.data.UserData;

import java.util.HashMap;
import java.util.Map;

final class MatrixBgClickListener implements ClickCallback {

    final SettingsScene scene;

    MatrixBgClickListener(SettingsScene SettingsScene) {
        scene = SettingsScene;
    }

    @Override
    public void onClick(ButtonEntity button) {
        final UserData userData = scene.settings.getUserData();
        // The new value depends only on the saved one and no button state is read; false becomes
        // true and true becomes false.
        userData.matrixBgActiveInGame = !userData.matrixBgActiveInGame;
        scene.settings.writeUserData(userData);

        final Map<String, String> params = new HashMap<String, String>();
        params.put("DeviceModel", EngineUtils.getDeviceName());

        // The event is chosen from the value just written, so it always matches what was saved.
        if (userData.matrixBgActiveInGame) {
            FlurryAgent.logEvent("Enable_MatrixBG", params);
        } else {
            FlurryAgent.logEvent("Disable_MatrixBG", params);
        }
    }

}
