/*
 * Opens the editor scene's processorPopup when its button is clicked. It holds no state besides
 * the scene reference.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class EditorPanelShowListener
  implements ClickCallback
{
  final EditorScene scene;
  
  EditorPanelShowListener(EditorScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    this.scene.processorPopup.show();
  }
}
