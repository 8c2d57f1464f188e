// Stand-in for AndEngine's ScaleModifier (duration, from, to); reusable through reset.
package org.andengine.c.a;

/**
 * Keeps one from/to pair that applies to both axes, while AndEngine's ScaleModifier can also take
 * separate X and Y ranges.
 */
public class a extends c {
    protected float fromValue;
    protected float toValue;

    public a(float pDuration, float pFromValue, float pToValue) {
        this(pDuration, pFromValue, pToValue, null, null);
    }

    protected a(float pDuration, float pFromValue, float pToValue, org.andengine.d.h.h pListener, org.andengine.d.h.a.f pEase) {
        super(pDuration, pListener, pEase);
        this.fromValue = pFromValue;
        this.toValue = pToValue;
    }

    /** reset(duration, from, to) */
    public void a(float pDuration, float pFromValue, float pToValue) {
        this.duration = pDuration;
        this.fromValue = pFromValue;
        this.toValue = pToValue;
        reset();
    }

    /** reset */
    public void e() {
        reset();
    }

    @Override
    protected void onApply(Object pItem, float pPercentage) {
        onSetValue((org.andengine.c.c_2) pItem, this.fromValue + (this.toValue - this.fromValue) * pPercentage);
    }

    protected void onSetValue(org.andengine.c.c_2 pEntity, float pValue) {
        pEntity.i(pValue);
    }
}
