/*
 * Tells the lose popup which explanation to show: short circuit or negaflux.
 */
package com.misator.games.megaflux.scenes;

enum LoseReason
{
  SHORTCIRCUIT,
  NEGAFLUX
}
