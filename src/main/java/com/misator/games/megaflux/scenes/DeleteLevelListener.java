/*
 * On a long press of a community level, opens a confirmation popup asking whether to remove it.
 * The popup's DeleteConfirmCallback carries this listener and the level, so a confirm can reach
 * the scene's levelSyncer.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.LongClickCallback;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.levels.data.CommunityLevelData;

final class DeleteLevelListener
  implements LongClickCallback
{
  final CommunitySelectionScene scene;
  private final CommunityLevelData level;
  
  DeleteLevelListener(CommunitySelectionScene scene, CommunityLevelData level)
  {
    this.scene = scene;
    this.level = level;
  }
  
  @Override
  public final void onLongClick()
  {
    // The two numeric arguments are 11/12 of offsetX and 3/10 of offsetY. With offsets of 480 and
    // 800 they come to 440 and 240.
    GenericConfirmationPopup popup = new GenericConfirmationPopup(this.scene, 11 * AndEngineConfig.offsetX / 12, 3 * AndEngineConfig.offsetY / 10, this.scene.getActivity().getString(R.string.popup_confirmation_deleteslot_title), this.scene.getActivity().getString(R.string.remove_level_content));
    popup.setCallback(new DeleteConfirmCallback(this, this.level));
    popup.show();
  }
}
