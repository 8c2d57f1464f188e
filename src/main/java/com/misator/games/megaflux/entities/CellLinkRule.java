/*
 * Rule GridBoard consults: canConnect on a tap release, canRemove when a hold fires.
 */
package com.misator.games.megaflux.entities;

public abstract interface CellLinkRule
{
  public abstract boolean canConnect(Object cell);
  
  public abstract boolean canRemove(Object cell);
}
