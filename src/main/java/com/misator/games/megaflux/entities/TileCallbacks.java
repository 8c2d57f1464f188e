package com.misator.games.megaflux.entities;

public interface TileCallbacks extends CellLinkRule {

  void onRefresh();

  /**
   * @param pPowered
   *          tile has been power (true), or cut from generator (false)
   */
  void onStateChanged(boolean pPowered);

  void onShow();

  void onHide();

  void onReset();
}
