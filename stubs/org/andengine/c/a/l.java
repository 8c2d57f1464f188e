// Stand-in for AndEngine's LoopEntityModifier (listener, loop listener, modifier): runs its modifier LOOP_COUNT times as its LoopModifier does, then finishes, telling its listener.
package org.andengine.c.a;

public class l extends org.andengine.d.h.i {
    public l(j pListener, m pLoopListener, org.andengine.d.h.f pModifier) {
        super(pListener, pLoopListener, pModifier);
    }
}
