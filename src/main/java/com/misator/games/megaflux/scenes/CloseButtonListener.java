/*
 * Sends a click on the lose popup's close button to the popup's back-pressed handling, so closing
 * and pressing back share one path.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class CloseButtonListener
  implements ClickCallback
{
  final LoseGameOverPopup popup;

  CloseButtonListener(LoseGameOverPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public final void onClick(ButtonEntity button)
  {
    this.popup.onBackPressed();
  }
}
