/*
 * Passed to deleteLevel by DeleteLevelTask. When run, it calls saveAndReload on the scene reached
 * through the delete chain.
 */
package com.misator.games.megaflux.scenes;

final class ReloadLevelsTask
  implements Runnable
{
  final DeleteLevelTask deleteTask;
  
  ReloadLevelsTask(DeleteLevelTask deleteTask)
  {
    this.deleteTask = deleteTask;
  }
  
  @Override
  public final void run()
  {
    this.deleteTask.confirmCallback.deleteListener.scene.saveAndReload();
  }
}
