/*
 * Four named states with no fields or methods of their own.
 */
package com.misator.games.megaflux.scenes;

enum CellState {
    EMPTY,
    FILLED,
    NEW,
    NEW_STATIC
}
