package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class EditorClearAllListener
  implements ClickCallback
{
  final EditorScene scene;
  
  EditorClearAllListener(EditorScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    // Calls both access$4600 and access$4700 with null, whereas the plain clear calls only the
    // latter.
    this.scene.selectTile(null);
    this.scene.selectComponentCategory(null);
  }
}
