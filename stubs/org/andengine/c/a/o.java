// Stand-in for AndEngine's MoveXModifier (duration, fromX, toX, listener, ease); reusable through reset.
package org.andengine.c.a;

public class o extends a {
    public o(org.andengine.d.h.a.f pEase) {
        super(0, 0, 0, null, pEase);
    }

    public o(float pDuration, float pFromX, float pToX, j pListener, org.andengine.d.h.a.f pEase) {
        super(pDuration, pFromX, pToX, pListener, pEase);
    }

    @Override
    protected void onSetValue(org.andengine.c.c_2 pEntity, float pValue) {
        pEntity.e(pValue);
    }
}
