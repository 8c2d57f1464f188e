/*
 * On a click, resets the editor's component category and then opens componentPopup. Unlike
 * EditorClearAllListener, it leaves the selected tile as it is.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class EditorClearListener
  implements ClickCallback
{
  final EditorScene scene;
  
  EditorClearListener(EditorScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    // The category is cleared before componentPopup opens.
    this.scene.selectComponentCategory(null);
    this.scene.componentPopup.show();
  }
}
