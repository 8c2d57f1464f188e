/*
 * A touch-driven grid of 60-pixel cells, stored row-major in a list pre-filled with nulls. A press
 * starts a 0.75 hold timer whose BoardTimerCallback may switch the board into dragging. A release
 * on the pressed cell without dragging is reported to the CellLinkRule through canConnect.
 * pressedCell, heldCell and dragging are shared with BoardTimerCallback. Moving off the cell,
 * leaving the grid or a cancel drops the press and stops the hold.
 */
package com.misator.games.megaflux.entities;

import android.view.MotionEvent;

import com.misator.engine.andengine.ads.EntityDetacher;
import org.andengine.c.c.b;
import org.andengine.d.d.a;

import java.util.ArrayList;
import java.util.List;

public abstract class GridBoard extends b {
    final int columns;
    final int rows;
    GridCell pressedCell;
    GridCell heldCell;
    /**
     * Optional; with no rule, taps report nothing and holds never switch to dragging.
     */
    CellLinkRule listener;
    boolean dragging;
    private final List cells;
    private final org.andengine.b.a_2 engine;
    private final float cellWidth;
    private final float cellHeight;
    /**
     * Created on the first press and reused afterwards.
     */
    private org.andengine.b.b.c.b holdTimer;

    public GridBoard(org.andengine.b.a_2 engine, int y, int rows, int columns, org.andengine.opengl.d.e vbo) {
        super(0.0F, y, columns * 60.0F, rows * 60.0F,
                vbo);

        super.a(a.i);
        this.engine = engine;
        this.columns = columns;
        this.rows = rows;
        this.cellWidth = 60.0F;
        this.cellHeight = 60.0F;
        this.cells = new ArrayList();

        // Pre-filling lets placeCell call set by index, since set on an empty ArrayList would
        // throw IndexOutOfBoundsException.
        for (int i = 0; i < rows * columns; i++) {
            this.cells.add(null);
        }
        dragging = false;
        holdTimer = null;
    }

    @Override
    public final boolean a(org.andengine.input.a.a_2 event, float touchX, float touchY) {
        if (this.Z()) {
            float[] localPoint = z_2.g(touchX,
                    touchY);
            // Local coordinates divided by 60 give column and row, truncated: (130, 70) maps to
            // column 2, row 1.
            float widthRatio = localPoint[0] / this.cellWidth;
            float heightRatio = localPoint[1] / this.cellHeight;
            GridCell cell = cellAt((int) widthRatio, (int) heightRatio);
            // The touch is outside the grid or on an empty slot: stop the hold, forget the press
            // and return false.
            if (cell == null) {
                cancelHold();
                this.pressedCell = null;
                return false;
            }

            switch (event.e()) {
                case MotionEvent.ACTION_DOWN:
                    this.pressedCell = cell;
                    // A fresh press clears dragging left over from an earlier hold.
                    dragging = false;
                    if (this.holdTimer == null) {
                        this.holdTimer = new org.andengine.b.b.c.b(0.75F, false,
                                new BoardTimerCallback(this));
                    }
                    // heldCell is what BoardTimerCallback compares against pressedCell and what
                    // canRemove receives.
                    this.heldCell = cell;
                    this.holdTimer.h_();
                    engine.a(this.holdTimer);
                    return true;
                case MotionEvent.ACTION_UP:
                    // A hold that turned into dragging has already nulled pressedCell, so it never
                    // reaches canConnect. The rule's return value is not used.
                    if ((this.pressedCell != null) && (!this.dragging)) {
                        cancelHold();
                        if (cell.isSameCell(this.pressedCell) &&
                                this.listener != null) {
                            this.listener.canConnect(cell);
                        }
                    }
                    this.pressedCell = null;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    cancelHold();
                    this.pressedCell = null;
                    return true;
                default:
                    // Any other action, such as a move, keeps the press only while it stays on the
                    // same cell.
                    if (!cell.isSameCell(this.pressedCell)) {
                        cancelHold();
                        this.pressedCell = null;
                    }
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void a(org.andengine.c.c_2 entity) {
        if (entity == null) {
            // Rejects null before delegating, so placeCell with a null cell throws here.
            throw new IllegalStateException("attachChild(null) child can't be null !");
        }
        super.a(entity);
    }

    void cancelHold() {
        // Does nothing before the first press has created the timer.
        if (this.holdTimer != null) {
            this.heldCell = null;
            this.engine.b(this.holdTimer);
        }
    }

    boolean canRemoveHeld() {
        return this.listener != null ? this.listener.canRemove(this.heldCell) : false;
    }

    private int indexOf(int col, int row) {
        // Row-major: column 2, row 1 on a 5-column board is index 7.
        return row * this.columns + col;
    }

    public final void placeCell(int col, int row, GridCell cell) {
        GridCell currentCell = cellAt(col, row);
        if (currentCell != null) {
            // The previous occupant is detached before the new cell is attached and stored.
            EntityDetacher.detach(currentCell);
        }

        a(cell);

        this.cells.set(indexOf(col, row), cell);
    }

    public final GridCell cellAt(int col, int row) {
        // Out-of-range coordinates return null instead of throwing.
        if ((col < 0) || (col >= this.columns) || (row < 0) || (row >= this.rows)) {
            return null;
        }
        return (GridCell) this.cells.get(indexOf(col, row));
    }

    public final int getColumns() {
        return this.columns;
    }

    public final int getRows() {
        return this.rows;
    }
}
