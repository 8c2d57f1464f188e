/*
 * Runs the deletion of one community level through the scene's levelSyncer, reached via the
 * confirm callback and the delete listener. It hands deleteLevel a ReloadLevelsTask that saves and
 * reloads the scene.
 */
package com.misator.games.megaflux.scenes;

import com.misator.games.megaflux.levels.data.CommunityLevelData;

final class DeleteLevelTask
  implements Runnable
{
  final DeleteConfirmCallback confirmCallback;
  private final CommunityLevelData level;
  
  DeleteLevelTask(DeleteConfirmCallback confirmCallback, CommunityLevelData level)
  {
    this.confirmCallback = confirmCallback;
    this.level = level;
  }
  
  @Override
  public final void run()
  {
    this.confirmCallback.deleteListener.scene.levelSyncer.deleteLevel(this.level, new ReloadLevelsTask(this));
  }
}
