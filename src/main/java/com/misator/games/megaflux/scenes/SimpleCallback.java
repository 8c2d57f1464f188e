/*
 * A single no-argument callback with one execute method and no result.
 */
package com.misator.games.megaflux.scenes;

public abstract interface SimpleCallback
{
  public abstract void execute();
}
