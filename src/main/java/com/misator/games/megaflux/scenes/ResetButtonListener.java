/*
 * Resets the current level through the scene's static reset entry point when the reset button is
 * clicked.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ResetButtonListener
  implements ClickCallback
{
  final PlayScene scene;

  ResetButtonListener(PlayScene scene)
  {
    this.scene = scene;
  }

  @Override
  public final void onClick(ButtonEntity button)
  {
    PlayScene.resetLevel(this.scene);
  }
}
