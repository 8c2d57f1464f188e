/*
 * Moves the level list pager one page back when a back button is clicked. It keeps the
 * LevelListUpdater that built the button as updater but uses only the pager.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.PagedScrollEntity;

final class PageBackClickListener
  implements ClickCallback
{
  final LevelListUpdater updater;
  private final PagedScrollEntity pager;
  
  PageBackClickListener(LevelListUpdater updater, PagedScrollEntity pager)
  {
    this.updater = updater;
    this.pager = pager;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    this.pager.previous();
  }
}
