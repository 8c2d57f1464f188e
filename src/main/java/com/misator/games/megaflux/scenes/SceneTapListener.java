/*
 * Click handler built from a CreditsButtonListener, which it keeps in the field named scene. It
 * reaches that listener's aboutScene to act on its confirmPopup.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class SceneTapListener
  implements ClickCallback
{
  final CreditsButtonListener scene;
  
  SceneTapListener(CreditsButtonListener listener)
  {
    this.scene = listener;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    // A tap hides aboutScene.confirmPopup.
    this.scene.aboutScene.confirmPopup.hide();
  }
}
