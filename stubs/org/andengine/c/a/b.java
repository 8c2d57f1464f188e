// Stand-in for AndEngine's ColorModifier (from, to); the callers give no duration, so it runs for DURATION seconds.
package org.andengine.c.a;

/**
 * Sets each channel to from + (to − from) × percentage; unlike AndEngine's ColorModifier, it takes
 * no listener or ease.
 */
public class b extends c {
    public static final float DURATION = 0.5f;

    private final org.andengine.d.d.a fromColor;
    private final org.andengine.d.d.a toColor;

    public b(org.andengine.d.d.a pFromColor, org.andengine.d.d.a pToColor) {
        super(DURATION, null, null);
        this.fromColor = pFromColor;
        this.toColor = pToColor;
    }

    @Override
    protected void onApply(Object pItem, float pPercentage) {
        ((org.andengine.c.c_2) pItem).a(
                this.fromColor.getRed() + (this.toColor.getRed() - this.fromColor.getRed()) * pPercentage,
                this.fromColor.getGreen() + (this.toColor.getGreen() - this.fromColor.getGreen()) * pPercentage,
                this.fromColor.getBlue() + (this.toColor.getBlue() - this.fromColor.getBlue()) * pPercentage);
    }
}
