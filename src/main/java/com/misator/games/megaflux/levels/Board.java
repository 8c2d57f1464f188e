package com.misator.games.megaflux.levels;

import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.board.cell.Tile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The grid is a list of rows indexed grid[y][x]. An empty cell holds null.
 */
public final class Board {

    // Attributes ===============================

    public LevelMetadata metadata;
    public List grid;
    public List<IconView> sources;

    // Constructors =============================

    public Board() {

    }

    /**
     * Allocates height rows of width nulls. The no-arg constructor leaves metadata, grid and
     * sources null, and every helper below needs them set.
     */
    public Board(final LevelTier pDifficulty, final BoardSize pSize) {
        // X. Initialize metadata
        this.metadata = new LevelMetadata(pDifficulty, pSize);

        // 1. Initialize grid
        this.grid = new ArrayList();
        final int maxHeight = this.metadata.size.getHeight();
        final int maxWidth = this.metadata.size.getWidth();
        for(int y = 0; y < maxHeight; y++) {
            final List row = new ArrayList();
            for(int x = 0; x < maxWidth; x++) {
                row.add(null);
            }

            this.grid.add(row);
        }

        // 2. Initialize sources
        this.sources = new ArrayList();
    }

    // Helpers ==================================

    /**
     * Get the tile at position (x, y)
     * 
     * @return Tile at position (x, y) or null if there's no tile
     */
    public final Tile tileAt(final int pX, final int pY) {
        // Row (y) is looked up first. Out-of-range coordinates throw IndexOutOfBoundsException.
        final List row = (List) this.grid.get(pY);
        return (Tile) row.get(pX);
    }

    /**
     * Set the specified tile at position (x, y)
     * 
     * @return Specified tile
     */
    public final Tile setTile(final Tile pTile, final int pX, final int pY) {
        final List row = (List) this.grid.get(pY);
        // Replaces the cell in place; the grid dimensions never change.
        row.set(pX, pTile);

        return pTile;
    }

    /**
     * Scan the grid and populate sources container
     */
    public final void collectSources() {
        // A fresh list is assigned, so lists handed out earlier keep their old contents.
        this.sources = new ArrayList();
        final int maxHeight = this.metadata.size.getHeight();
        final int maxWidth = this.metadata.size.getWidth();
        for(int y = 0; y < maxHeight; y++) {
            for(int x = 0; x < maxWidth; x++) {
                final Tile p = tileAt(x, y);
                // instanceof is false for null, so empty cells are skipped.
                if(p instanceof IconView) {
                    final IconView src = (IconView) p;
                    if(src.isLinkedMode()) {
                        // The position is stamped before the source is added and the list is
                        // sorted.
                        src.setPosition(x, y);
                        this.sources.add(src);
                    }
                }
            }
        }

        Collections.sort(this.sources);
    }

    /**
     * Get the count of free (unlinked) sources
     */
    public final int countFreeTiles() {
        int ret = 0;
        final int maxHeight = this.metadata.size.getHeight();
        final int maxWidth = this.metadata.size.getWidth();
        for(int y = 0; y < maxHeight; y++) {
            for(int x = 0; x < maxWidth; x++) {
                final Tile t = tileAt(x, y);
                // Counts exactly the IconView tiles that collectSources leaves out.
                if(t instanceof IconView && !((IconView) t).isLinkedMode()) {
                    ret++;
                }
            }
        }

        return ret;
    }

    /**
     * Check if the specified splitter is active (present in {@link Board#sources} list)
     * 
     * @return true if active, false otherwise
     */
    public final boolean isActiveSource(final Tile pSplitter) {
        // Reflects sources as of the last collectSources call.
        return pSplitter.isSplitter() && this.sources.contains(pSplitter);
    }

    /**
     * Get the name of the specified difficulty
     * 
     * @return The name of the specified difficulty
     */
    public static String getDifficultyLabel(final BaseActivity pActivity, final Difficulty pDifficulty) {
        switch (pDifficulty) {
        case EASY:
            return pActivity.getString(R.string.diff_easy_label);

        case MEDIUM:
            return pActivity.getString(R.string.diff_medium_label);

        case HARD:
            return pActivity.getString(R.string.diff_hard_label);

        default:
            // Not reached by the three current Difficulty values. A null difficulty throws
            // NullPointerException at the switch.
            return "";
        }
    }
    
    public final void setName(String pName) {
    	// Needs metadata to be non-null.
    	this.metadata.name = pName;
    }
}
