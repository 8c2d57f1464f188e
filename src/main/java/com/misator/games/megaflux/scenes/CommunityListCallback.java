/*
 * Receives the result of a community level list request made through RequestLevelsRunnable and
 * updates the CommunitySelectionScene, reached through scene.owner.scene. Both outcomes are
 * dropped unless that scene is active and not cancelled. An empty map shows a message: the
 * no-level text on success, a connectivity error on failure. A non-empty map clears any message
 * instead. In each handled case the map goes to onLevelsReceived and the waiting popup is hidden.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.MessageType;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.MapResultCallback;

import java.util.Map;

final class CommunityListCallback
  implements MapResultCallback
{
  final RequestLevelsRunnable scene;
  
  CommunityListCallback(RequestLevelsRunnable runnable)
  {
    this.scene = runnable;
  }
  
  @Override
  public final void onSuccess(Map levels)
  {
    // A reply that arrives after the scene stopped being active, or after cancelled was set,
    // changes nothing on screen.
    if ((this.scene.owner.scene.isActiveScene()) && (!this.scene.owner.scene.cancelled))
    {
      if (levels.size() == 0)
      {
        CommunitySelectionScene.showMessage(
          this.scene.owner.scene, 
          this.scene.owner.scene.getActivity().getString(R.string.community_nolevel));
      }
      else
      {
        this.scene.owner.scene.clearMessage();
      }
      CommunitySelectionScene.onLevelsReceived(this.scene.owner.scene, levels);
      this.scene.owner.scene.waitingPopup.hide();
    }
  }
  
  @Override
  public final void onFailure(Map levels)
  {
    if ((this.scene.owner.scene.isActiveScene()) && (!this.scene.owner.scene.cancelled))
    {
      if (levels.size() == 0)
      {
        CommunitySelectionScene.showMessage(
          this.scene.owner.scene, 
          this.scene.owner.scene.getActivity().getString(R.string.error_message_check_connectivity));
      }
      else
      {
        // Network failed, but locally stored levels can still be shown
        this.scene.owner.scene.clearMessage();
        this.scene.owner.scene.getActivity().toastWithEntity(this.scene.owner.scene.getActivity().getString(R.string.error_network_localLevels), MessageType.ERROR);
      }
      // The map is passed on even after a failure, so whatever levels it holds still reach the
      // list.
      CommunitySelectionScene.onLevelsReceived(this.scene.owner.scene, levels);
      this.scene.owner.scene.waitingPopup.hide();
    }
  }
}
