/*
 * On a click, saves the editor grid into the scene's levelSlot. The slot is read from the scene at
 * click time, not when the listener is built.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class EditorSaveListener
  implements ClickCallback
{
  final EditorScene scene;
  
  EditorSaveListener(EditorScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    this.scene.saveGrid(this.scene.levelSlot);
  }
}
