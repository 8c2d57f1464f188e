/*
 * Click handler on the editor scene whose only action is calling showStep2. It keeps just the
 * scene reference and ignores which button fired.
 */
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
    // The next button moves the editor to step 2.
    this.scene.showStep2();
  }
}
