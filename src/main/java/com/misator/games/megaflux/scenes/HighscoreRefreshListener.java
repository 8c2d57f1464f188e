/*
 * Handles a click by calling loadUserPage on the HighscoreScene's eventHandler; this class holds
 * nothing beyond the scene reference.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class HighscoreRefreshListener implements ClickCallback
{
  final HighscoreScene scene;
  
  HighscoreRefreshListener(HighscoreScene paramHighscoreScene)
  {
    scene = paramHighscoreScene;
  }
  
  @Override
  public final void onClick(ButtonEntity paramButtonEntity)
  {
    scene.eventHandler.loadUserPage();
  }
}
