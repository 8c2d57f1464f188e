/*
 * Handles the retry button of the lose popup: it logs a Click_Retry event with the mode and
 * current stars, hides the popup, then restarts the level.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

import java.util.HashMap;

final class RetryButtonListener2
  implements ClickCallback
{
  final LoseGameOverPopup popup;

  RetryButtonListener2(LoseGameOverPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public final void onClick(ButtonEntity button)
  {
    HashMap params = new HashMap();
    params.put("Mode", this.popup.scene.levelCategory.toString());
    // Stars are read before the restart, so the event records the star count of the failed
    // attempt.
    params.put("Stars", "" + this.popup.scene.progress.getStars());
    FlurryAgent.logEvent("Click_Retry", params);
    this.popup.hide();
    PlayScene.restartLevel(this.popup.scene);
  }
}
