// Stand-in for AndEngine's MoveModifier (fromX, toX, fromY, toY, listener, ease); the callers give no duration, so it runs for DURATION seconds.
package org.andengine.c.a;

public class n extends c {
    public static final float DURATION = 0.5f;

    private final float fromX;
    private final float toX;
    private final float fromY;
    private final float toY;

    public n(float pFromX, float pToX, float pFromY, float pToY, j pListener, org.andengine.d.h.a.f pEase) {
        super(DURATION, pListener, pEase);
        this.fromX = pFromX;
        this.toX = pToX;
        this.fromY = pFromY;
        this.toY = pToY;
    }

    @Override
    protected void onApply(Object pItem, float pPercentage) {
        ((org.andengine.c.c_2) pItem).b(this.fromX + (this.toX - this.fromX) * pPercentage,
                this.fromY + (this.toY - this.fromY) * pPercentage);
    }
}
