/*
 * Resumes the game of the help button's scene when the help popup closes.
 */
package com.misator.games.megaflux.scenes;

final class HelpCloseListener
  implements Runnable
{
  final HelpButtonListener owner;

  HelpCloseListener(HelpButtonListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.scene.resumeGame();
  }
}
