/*
 * Click handler for the CommunitySelectionScene that hands off to the scene's onBackPressed, so
 * the click acts just as the scene's back handling does.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class RefreshClickListener
  implements ClickCallback
{
  final CommunitySelectionScene scene;
  
  RefreshClickListener(CommunitySelectionScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    // This calls onBackPressed, not reloadLevels.
    this.scene.onBackPressed();
  }
}
