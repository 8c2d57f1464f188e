/*
 * Handles the answer to the retry confirmation popup. Cancel brings the pause popup back. Confirm
 * logs a Click_Retry analytics event with the mode and the star count. It then restarts the level
 * for challenge, community and editor levels. For random levels it shows the loading popup and
 * loads a new level, and RetryLoadListener receives the completion.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.entities.popups.PopupListener;
import com.misator.games.megaflux.levels.LevelSource;

import java.util.HashMap;
import java.util.Map;

final class RetryConfirmListener implements PopupListener {

    final RetryListener owner;

    /**
     * One-arg constructor.
     *
     * @param retryListener retry listener parent reference
     */
    RetryConfirmListener(final RetryListener retryListener) {
        owner = retryListener;
    }

    @Override
    public final void onCancel() {
        // owner.owner is the pause popup that RetryListener hid before it showed the confirmation.
        owner.owner.show();
    }

    @Override
    public final void onConfirm() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("Mode", owner.owner.scene.levelCategory.toString());
        // The star count is appended to an empty string so the map value is a String.
        params.put("Stars", owner.owner.scene.progress.getStars() + "");
        FlurryAgent.logEvent("Click_Retry", params);

        /* Restart current level */
        if (LevelSource.CHALLENGE.equals(owner.owner.scene.levelCategory)
                || LevelSource.COMMUNITY.equals(owner.owner.scene.levelCategory)
                || LevelSource.EDITOR.equals(owner.owner.scene.levelCategory)) {
            PlayScene.restartLevel(owner.owner.scene);
        } else if (LevelSource.RANDOM.equals(owner.owner.scene.levelCategory)) { /* generate new level */
            // If loading throws, the loading popup is hidden, the pause popup is shown again and
            // an error toast is raised, so the player is back where the retry began.
            try {
                owner.owner.scene.loadingPopup.show();
                PlayScene.loadLevelThen(owner.owner.scene,
                        owner.owner.scene.levelCategory,
                        new RetryLoadListener(this));
            } catch (final Exception e) {
                MisaTorLogger.logError(PlayScene.TAG, "PlayScene next level button to random level '"
                        + owner.owner.scene.gridSize + "': KO: " + e, e);
                owner.owner.scene.loadingPopup.hide();
                owner.owner.show();
                owner.owner.getActivity().toastWithEntity("Error loading level !",
                        MessageType.ERROR);
            }
        }
    }
}
