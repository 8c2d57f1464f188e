package com.misator.games.megaflux.levels;

/**
 * Difficulty of a level.
 * 
 */
public enum Difficulty {

    /**
     * Board.getDifficultyLabel and LevelTier.getSizeLimit switch on these values.
     */
    EASY, MEDIUM, HARD;

}
