// Stand-in for AndEngine's LoopEntityModifier (listener, loop listener, modifier): loops endlessly.
package org.andengine.c.a;

public class l extends org.andengine.d.h.i {
    public l(j pListener, m pLoopListener, org.andengine.d.h.f pModifier) {
        super(pListener, pLoopListener, pModifier);
    }
}
