/*
 * Handles a tap on one community level button by building a LevelLoadTask for that level and
 * keeping it in the scene's reloadRunnable.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.levels.data.CommunityLevelData;

final class CommunityLevelTapListener
  implements ClickCallback
{
  final CommunitySelectionScene scene;
  private final CommunityLevelData level;
  
  CommunityLevelTapListener(CommunitySelectionScene scene, CommunityLevelData level)
  {
    this.scene = scene;
    this.level = level;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    // The task is stored on the scene before it runs, so reloadRunnable always refers to the last
    // load started from a tap.
    this.scene.reloadRunnable = new LevelLoadTask(this, this.level);
    this.scene.reloadRunnable.run();
  }
}
