/*
 * Fixed 60-pixel square at its column and row, matching GridBoard's cell size so touch mapping and
 * cell origins agree.
 */
package com.misator.games.megaflux.entities;

import org.andengine.c.c.b;
import org.andengine.d.d.a;

public abstract class GridCell extends b {
    int col;
    int row;

    public GridCell(int col, int row, org.andengine.opengl.d.e vbo) {
        super(col * 60.0F, row * 60.0F, 60.0F, 60.0F, vbo);

        super.a(a.i);
        this.col = col;
        this.row = row;
    }

    @Override
    public final void a_(float alpha) {
    }

    public final boolean isSameCell(GridCell cell) {
        // Compares grid coordinates, not identity; null gives false.
        return (cell != null) && (col == cell.col) && (row == cell.row);
    }

    public final int getCol() {
        return col;
    }

    public final int getRow() {
        return row;
    }
}
