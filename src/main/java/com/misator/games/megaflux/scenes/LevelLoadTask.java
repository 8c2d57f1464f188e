/*
 * Starts opening one community level. It clears the scene's cancelled flag, then posts a
 * LevelOpenTask to the UI thread to store the level on the device and open it.
 */
package com.misator.games.megaflux.scenes;

import com.misator.games.megaflux.levels.data.CommunityLevelData;

final class LevelLoadTask
  implements Runnable
{
  final CommunityLevelTapListener tapListener;
  private final CommunityLevelData level;
  
  LevelLoadTask(CommunityLevelTapListener tapListener, CommunityLevelData level)
  {
    this.tapListener = tapListener;
    this.level = level;
  }
  
  @Override
  public final void run()
  {
    // This must happen first: with cancelled left true, LevelOpenCallback would ignore both
    // outcomes of the load.
    this.tapListener.scene.cancelled = false;
    this.tapListener.scene.getActivity().runOnUiThread(new LevelOpenTask(this, this.level));
  }
}
