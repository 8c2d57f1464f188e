// Stand-in for AndEngine's RatioResolutionPolicy: keeps the ratio.
package org.andengine.b.c.a;

public class c {
    private final float ratio;

    public c(float pWidthRatio, float pHeightRatio) {
        this.ratio = pWidthRatio / pHeightRatio;
    }
}
