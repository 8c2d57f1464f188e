package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class EditorResetListener
  implements ClickCallback
{
  final EditorScene scene;
  
  EditorResetListener(EditorScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    // The reset button calls access$4300 on the editor scene.
    this.scene.showStep2();
  }
}
