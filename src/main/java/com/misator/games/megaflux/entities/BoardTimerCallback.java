/*
 * Callback given to GridBoard's 0.75 hold timer. If the press is still on the held cell and the
 * rule allows removal, it sets dragging and drops the press, so the release is not treated as a
 * tap. It always ends by cancelling the hold.
 */
package com.misator.games.megaflux.entities;

import org.andengine.b.b.c.a;
import org.andengine.b.b.c.b;

final class BoardTimerCallback implements a {
    final GridBoard board;

    BoardTimerCallback(GridBoard board) {
        this.board = board;
    }

    @Override
    public final void a(b timerHandler) {
        if ((this.board.pressedCell != null) && (this.board.pressedCell.isSameCell(this.board.heldCell)) &&
                (this.board.canRemoveHeld())) {
            this.board.dragging = true;
            this.board.pressedCell = null;
        }

        this.board.cancelHold();
    }
}
