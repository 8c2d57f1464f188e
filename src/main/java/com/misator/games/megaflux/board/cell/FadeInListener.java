/*
 * Second step of a side-state change in ProcessorInfectionState. FadeOutListener builds it with
 * the two views swapped, so the replacement view becomes primaryView. Its two-argument callback
 * closes the change by calling endChange on the owning tile through owner.owner, which balances
 * the beginChange made in changeEntryState.
 */
package com.misator.games.megaflux.board.cell;

import com.misator.engine.MisaTorLogger;
import com.misator.games.megaflux.levels.Direction;

import org.andengine.c.a.j;

final class FadeInListener implements j {

    final FadeOutListener owner;
    private final org.andengine.c.f.e primaryView;
    private final org.andengine.c.f.e secondaryView;
    private final Direction entry;
    private final EntryState targetState;
    private final boolean flag;

    FadeInListener(FadeOutListener owner, org.andengine.c.f.e pT2, org.andengine.c.f.e pT3, Direction pId, EntryState pS, boolean pFlag) {
        this.owner = owner;
        primaryView = pT2;
        secondaryView = pT3;
        entry = pId;
        targetState = pS;
        flag = pFlag;
    }

    @Override
    public void a(Object id) {

        primaryView.a_(0f);
        primaryView.g(true);
    }

    @Override
    public void a(org.andengine.d.h.f modifier, Object id) {
        primaryView.i(true);
        secondaryView.i(true);

        owner.owner.endChange();

        if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(ProcessorInfectionState.LOG_TAG, "changeOrientedEntryState(" + entry + ", "
                    + targetState + ", " + flag + ") <- change ended");
        }

    }
}
