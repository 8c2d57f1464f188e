/*
 * Receives the view being replaced as primaryView and the replacement as secondaryView, and hands
 * the change on to FadeInListener, so the owning tile's endChange is called only from that second
 * listener's callback.
 */
package com.misator.games.megaflux.board.cell;

import com.misator.games.megaflux.levels.Direction;

import org.andengine.c.a.j;

/* First step of an entry state change: once its modifier ends, the second
 * view gets its own modifier, followed by a FadeInListener.
 */
final class FadeOutListener implements j {

    final ProcessorInfectionState owner;
    private final org.andengine.c.f.e primaryView;
    private final org.andengine.c.f.e secondaryView;
    private final Direction entry;
    private final EntryState targetState;
    private final boolean flag;

    FadeOutListener(ProcessorInfectionState owner, org.andengine.c.f.e pT2, org.andengine.c.f.e pT3, Direction pId, EntryState pS) {
        this.owner = owner;
        primaryView = pT2;
        secondaryView = pT3;
        entry = pId;
        targetState = pS;
        // Always false here; FadeInListener only prints it in its debug message.
        flag = false;
    }

    @Override
    public void a(Object id) {

        primaryView.a_(1.0F);
        primaryView.g(true);
    }

    @Override
    public void a(org.andengine.d.h.f modifier, Object id) {

        // The roles swap when FadeInListener is built: secondaryView becomes its primaryView, and
        // the next modifier goes on that view, not this one.
        primaryView.g(false);
        FadeInListener l = new FadeInListener(this, secondaryView, primaryView, entry, targetState, flag);
        org.andengine.c.a.g m2 = new org.andengine.c.a.g(0.5F, l);
        secondaryView.a(m2);
    }
}
