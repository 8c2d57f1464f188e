// Stand-in for AndEngine's eased ScaleModifier (duration, from, to[, listener], ease).
package org.andengine.c.a;

public class q extends a {
    public q(float pDuration, float pFromScale, float pToScale, org.andengine.d.h.a.f pEase) {
        super(pDuration, pFromScale, pToScale, null, pEase);
    }

    public q(float pDuration, float pFromScale, float pToScale, j pListener, org.andengine.d.h.a.f pEase) {
        super(pDuration, pFromScale, pToScale, pListener, pEase);
    }
}
