// Stand-in for AndEngine's FadeOutModifier: alpha 1 to 0.
package org.andengine.c.a;

public class h extends a {
    public h(float pDuration) {
        super(pDuration, 1, 0, null, null);
    }

    public h(float pDuration, org.andengine.d.h.a.f pEase) {
        super(pDuration, 1, 0, null, pEase);
    }

    public h(float pDuration, j pListener) {
        super(pDuration, 1, 0, pListener, null);
    }

    @Override
    protected void onSetValue(org.andengine.c.c_2 pEntity, float pValue) {
        pEntity.a_(pValue);
    }
}
