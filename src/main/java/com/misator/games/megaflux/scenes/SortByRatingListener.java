/*
 * On a click, applies the RATING sort order to the CommunitySelectionScene through the static
 * applySortOrder. The other sort listeners differ only in the SortOrder they pass.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.SortOrder;

final class SortByRatingListener
  implements ClickCallback
{
  final CommunitySelectionScene scene;
  
  SortByRatingListener(CommunitySelectionScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    CommunitySelectionScene.applySortOrder(this.scene, SortOrder.RATING);
  }
}
