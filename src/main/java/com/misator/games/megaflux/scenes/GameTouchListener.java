/*
 * Turns the scene's touch controller off while the scrollable layer attaches or detaches children,
 * and back on once appending, detaching or restoring finishes. Scrolling only refreshes the
 * scene's last-action time.
 */
package com.misator.games.megaflux.scenes;

import com.misator.games.megaflux.entities.ScrollableLayerListener;

import org.andengine.c.c_2;

final class GameTouchListener
  implements ScrollableLayerListener
{
  final PlayScene scene;

  GameTouchListener(PlayScene scene)
  {
    this.scene = scene;
  }

  @Override
  public final void onAppendFinished()
  {
    this.scene.touchController.setEnabled(true);
  }

  @Override
  public final void onChildAttached(c_2 entity)
  {
    // Touch stays disabled until one of the finished callbacks below turns it back on.
    this.scene.touchController.setEnabled(false);
    entity.i(1.0F);
  }

  @Override
  public final void onChildDetached(c_2 entity)
  {
    this.scene.touchController.setEnabled(false);
    entity.i(1.0F);
  }

  @Override
  public final void onDetachFinished()
  {
    this.scene.touchController.setEnabled(true);
  }

  @Override
  public final void onRestoreFinished()
  {
    this.scene.touchController.setEnabled(true);
  }

  @Override
  public final void onScrolled()
  {
    this.scene.updateLastActionTime();
  }
}
