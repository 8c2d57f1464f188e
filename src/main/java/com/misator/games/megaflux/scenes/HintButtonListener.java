package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

/**
 * Hint button of the HUD: spends a hint, or offers the shop when none is left.
 */
final class HintButtonListener
  implements ClickCallback
{
  final PlayScene scene;

  HintButtonListener(PlayScene scene)
  {
    this.scene = scene;
  }

  @Override
  public final void onClick(ButtonEntity button)
  {
    PlayScene.useHint(this.scene);
  }
}
