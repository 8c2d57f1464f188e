/*
 * On a click, picks the tutorials that fit the editor's selectedTile and shows them at once
 * through componentManager. The checks run in a fixed order: pipe, processor, any component,
 * infected tile. Only the first match acts, so a processor tile holding a component gets the
 * processor tutorials. A tile that matches none of the four shows nothing.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;
import com.misator.games.megaflux.component.Component;

final class EditorPipeTutorialListener
  implements ClickCallback
{
  final EditorScene scene;
  
  EditorPipeTutorialListener(EditorScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    // Shows the tutorial matching the kind of tile currently selected
    if (this.scene.selectedTile.isPipe()) {
      this.scene.componentManager.showTutorialsNow(this.scene, new TutorialType[] { TutorialType.EDITOR_PIPES });
    } else if (this.scene.selectedTile.isProcessor()) {
      this.scene.componentManager.showTutorialsNow(this.scene, new TutorialType[] { TutorialType.EDITOR_PROCESSOR, TutorialType.EDITOR_PROCESSOR2 });
    } else if (this.scene.selectedTile.hasComponent()) {
      // For a tile with a component, the tutorial is picked by that component's type rather than
      // from a fixed list.
      this.scene.componentManager.showForComponent(this.scene, ((Component)this.scene.selectedTile.getComponent()).getType());
    } else if (this.scene.selectedTile.isInfectedTile()) {
      this.scene.componentManager.showTutorialsNow(this.scene, new TutorialType[] { TutorialType.PROCESSOR_INFECTED });
    }
  }
}
