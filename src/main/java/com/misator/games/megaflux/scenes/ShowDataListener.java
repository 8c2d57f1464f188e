/*
 * On a click, shows the CommunitySelectionScene's filterPopup. It keeps only the scene reference
 * and ignores which button fired.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ShowDataListener
  implements ClickCallback
{
  final CommunitySelectionScene scene;
  
  ShowDataListener(CommunitySelectionScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    this.scene.filterPopup.show();
  }
}
