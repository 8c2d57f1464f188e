package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class DismissAndRunListener
  implements ClickCallback
{
  final CommunitySelectionScene scene;
  private final Runnable onDone;
  
  DismissAndRunListener(CommunitySelectionScene scene, Runnable onDone)
  {
    this.scene = scene;
    this.onDone = onDone;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    // The clicked button is detached and disposed before onDone runs.
    this.scene.detachChild(button);
    button.dispose();
    this.onDone.run();
  }
}
