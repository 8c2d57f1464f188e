/*
 * When its popup action fires, calls saveAndReload on the CommunitySelectionScene, the same step
 * ReloadLevelsTask takes after a deletion.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.ActionCallback;

final class PopupCloseCallback
  implements ActionCallback
{
  final CommunitySelectionScene scene;
  
  PopupCloseCallback(CommunitySelectionScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onAction()
  {
    this.scene.saveAndReload();
  }
}
