/*
 * On a click, applies the SUBMISSION_DATE sort order to the CommunitySelectionScene through the
 * static applySortOrder. The other sort listeners differ only in the SortOrder value they pass.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.SortOrder;

final class SortBySubmissionDateListener
  implements ClickCallback
{
  final CommunitySelectionScene scene;
  
  SortBySubmissionDateListener(CommunitySelectionScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    CommunitySelectionScene.applySortOrder(this.scene, SortOrder.SUBMISSION_DATE);
  }
}
