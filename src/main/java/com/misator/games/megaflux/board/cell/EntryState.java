/*
 * Marks a processor side as clean or infected in ProcessorInfectionState's per-side infection map.
 */
package com.misator.games.megaflux.board.cell;

public enum EntryState {
    CLEAN, INFECTED;
}
