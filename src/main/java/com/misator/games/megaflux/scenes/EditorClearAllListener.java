package com.misator.games.megaflux.scenes;

final class EditorClearAllListener
  implements Runnable
{
  final EditorScene scene;
  
  EditorClearAllListener(EditorScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void run()
  {
    // Clears both the tile selection and the component category, whereas the plain clear clears only
    // the latter.
    this.scene.selectTile(null);
    this.scene.selectComponentCategory(null);
  }
}
