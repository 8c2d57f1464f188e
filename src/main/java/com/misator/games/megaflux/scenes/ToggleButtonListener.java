/*
 * Flips the flux updater's speed boost on each click and passes the new state to the scene: 1 when
 * the boost turns on, 2 when it turns off.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ToggleButtonListener
  implements ClickCallback
{
  final PlayScene scene;

  ToggleButtonListener(PlayScene scene)
  {
    this.scene = scene;
  }

  @Override
  public final void onClick(ButtonEntity button)
  {
    if (!this.scene.fluxUpdater.isSpeedBoost())
    {
      this.scene.fluxUpdater.setSpeedBoost(true);
      PlayScene.applyToggleState(this.scene, 1);
      return;
    }
    this.scene.fluxUpdater.setSpeedBoost(false);
    PlayScene.applyToggleState(this.scene, 2);
  }
}
