/*
 * On a click, shows the step-one editor tutorials at once through the editor's componentManager.
 * It passes EDITOR_STEP1 and EDITOR_STEP1B in that order, whatever tile is selected.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class EditorTutorialListener
  implements ClickCallback
{
  final EditorScene scene;
  
  EditorTutorialListener(EditorScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    this.scene.componentManager.showTutorialsNow(this.scene, new TutorialType[] { TutorialType.EDITOR_STEP1, TutorialType.EDITOR_STEP1B });
  }
}
