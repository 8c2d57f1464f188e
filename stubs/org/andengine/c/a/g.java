// Stand-in for AndEngine's FadeInModifier: alpha 0 to 1.
package org.andengine.c.a;

public class g extends a {
    public g(float pDuration) {
        super(pDuration, 0, 1, null, null);
    }

    public g(float pDuration, org.andengine.d.h.a.f pEase) {
        super(pDuration, 0, 1, null, pEase);
    }

    public g(float pDuration, j pListener) {
        super(pDuration, 0, 1, pListener, null);
    }

    @Override
    protected void onSetValue(org.andengine.c.c_2 pEntity, float pValue) {
        pEntity.a_(pValue);
    }
}
