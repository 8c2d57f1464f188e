/*
 * Asks the scene's levelSyncer to store one community level on the device, passing a
 * LevelOpenCallback to handle the result. It then shows the waiting popup.
 */
package com.misator.games.megaflux.scenes;

import com.misator.games.megaflux.levels.data.CommunityLevelData;

final class LevelOpenTask
  implements Runnable
{
  final LevelLoadTask loadTask;
  private final CommunityLevelData level;
  
  LevelOpenTask(LevelLoadTask loadTask, CommunityLevelData level)
  {
    this.loadTask = loadTask;
    this.level = level;
  }
  
  @Override
  public final void run()
  {
    this.loadTask.tapListener.scene.levelSyncer.storeLevelOnDevice(this.loadTask.tapListener.scene.getActivity(), this.level, new LevelOpenCallback(this, this.level));
    // The popup appears after the request is issued, and LevelOpenCallback hides it if the load
    // fails.
    this.loadTask.tapListener.scene.waitingPopup.show();
  }
}
