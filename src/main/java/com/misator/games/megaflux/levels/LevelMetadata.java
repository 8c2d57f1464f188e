package com.misator.games.megaflux.levels;

/**
 * Holds the descriptive data of one level: its tier, board size, name, and the winnable and
 * validated flags. Board reads size from it to dimension its grid.
 */
public final class LevelMetadata {

    // Attributes ================================

    public LevelTier difficulty;
    public BoardSize size;
    public String name;
    public boolean winnable;
    public boolean validated;

    // Constructors ===============================

    public LevelMetadata() {
        // Leaves tier and size null; the name starts empty and both flags start false, as in the
        // two-argument form.
        this(null, null);
    }

    public LevelMetadata(final LevelTier pDifficulty, final BoardSize pSize) {
        this.difficulty = pDifficulty;
        this.size = pSize;

        this.name = "";
        this.winnable = false;
        this.validated = false;
    }

    // Inherited ==================================

    @Override
    public final String toString() {
        return "LevelMetadata [mDifficulty=" + this.difficulty + ", mSize=" + this.size + ", mName="
                + this.name + ", mIsWinnable=" + this.winnable + ", mIsValidated="
                + this.validated + "]";
    }
}
