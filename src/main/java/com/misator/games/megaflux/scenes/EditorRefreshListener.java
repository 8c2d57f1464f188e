package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class EditorRefreshListener
  implements ClickCallback
{
  final EditorScene scene;
  
  EditorRefreshListener(EditorScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    // The close button goes back, as the Back key does.
    this.scene.onBackPressed();
  }
}
