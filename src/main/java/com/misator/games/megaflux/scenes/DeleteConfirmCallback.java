/*
 * Reacts to the delete confirmation popup for one community level. Cancel does nothing, and
 * confirm posts a DeleteLevelTask to the UI thread through the scene held by deleteListener.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.PopupListener;
import com.misator.games.megaflux.levels.data.CommunityLevelData;

final class DeleteConfirmCallback
  implements PopupListener
{
  final DeleteLevelListener deleteListener;
  private final CommunityLevelData level;
  
  DeleteConfirmCallback(DeleteLevelListener deleteListener, CommunityLevelData level)
  {
    this.deleteListener = deleteListener;
    this.level = level;
  }
  
  @Override
  public final void onCancel() {}
  
  @Override
  public final void onConfirm()
  {
    // The deletion itself starts from the UI thread.
    this.deleteListener.scene.getActivity().runOnUiThread(new DeleteLevelTask(this, this.level));
  }
}
