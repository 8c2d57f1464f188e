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
    // Calls both access$4600 and access$4700 with null, whereas the plain clear calls only the
    // latter.
    this.scene.selectTile(null);
    this.scene.selectComponentCategory(null);
  }
}
