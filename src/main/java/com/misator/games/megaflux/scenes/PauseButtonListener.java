/*
 * Handles the pause button by asking the scene to show its quit popup instead of pausing directly.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class PauseButtonListener
  implements ClickCallback
{
  final PlayScene scene;

  PauseButtonListener(PlayScene scene)
  {
    this.scene = scene;
  }

  @Override
  public final void onClick(ButtonEntity button)
  {
    PlayScene.showQuitPopup(this.scene);
  }
}
