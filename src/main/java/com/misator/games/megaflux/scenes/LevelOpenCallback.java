/*
 * Ends the level-opening chain started by CommunityLevelTapListener, reaching the scene through
 * openTask.loadTask.tapListener. On success, it creates the PlayScene, initialises it with the
 * COMMUNITY source, this level's levelId and the selection scene's difficulty, and reloads it
 * behind a waiting popup. On failure, it hides the selection scene's waiting popup, which
 * LevelOpenTask showed, and shows a fixed error toast.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.MessageType;
import com.misator.games.megaflux.catalog.LevelCallback;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.data.CommunityLevelData;

/**
 * Result of loading one community level. Both outcomes are ignored once the scene's cancelled flag
 * is set.
 */
final class LevelOpenCallback
  implements LevelCallback
{
  final LevelOpenTask openTask;
  private final CommunityLevelData level;
  
  LevelOpenCallback(LevelOpenTask openTask, CommunityLevelData level)
  {
    this.openTask = openTask;
    this.level = level;
  }
  
  @Override
  public final void onSuccess()
  {
    if (!this.openTask.loadTask.tapListener.scene.cancelled) {
      ((PlayScene)this.openTask.loadTask.tapListener.scene.getActivity().createScene(PlayScene.class)).initLevel(LevelSource.COMMUNITY, this.level.levelId, this.openTask.loadTask.tapListener.scene.difficulty)
        .reloadSceneWithWaitingPopup();
    }
  }
  
  @Override
  public final void onFailure()
  {
    if (!this.openTask.loadTask.tapListener.scene.cancelled)
    {
      this.openTask.loadTask.tapListener.scene.waitingPopup.hide();
      this.openTask.loadTask.tapListener.scene.getActivity().toastWithEntity("Request error", MessageType.ERROR);
    }
  }
}
