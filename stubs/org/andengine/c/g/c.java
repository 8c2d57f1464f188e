// Stand-in for AndEngine's TextOptions: auto-wrap mode and width, horizontal alignment.
package org.andengine.c.g;

/**
 * There is no line-leading value, unlike AndEngine's TextOptions.
 */
public class c {
    private final a_2 autoWrap;
    private final float autoWrapWidth;
    private final org.andengine.d.b_2 horizontalAlign;

    public c() {
        this(a_2.NONE, 0, org.andengine.d.b_2.LEFT);
    }

    public c(org.andengine.d.b_2 pHorizontalAlign) {
        this(a_2.NONE, 0, pHorizontalAlign);
    }

    public c(a_2 pAutoWrap, float pAutoWrapWidth, org.andengine.d.b_2 pHorizontalAlign) {
        this.autoWrap = pAutoWrap;
        this.autoWrapWidth = pAutoWrapWidth;
        this.horizontalAlign = pHorizontalAlign;
    }

    public a_2 getAutoWrap() {
        return this.autoWrap;
    }

    public float getAutoWrapWidth() {
        return this.autoWrapWidth;
    }

    public org.andengine.d.b_2 getHorizontalAlign() {
        return this.horizontalAlign;
    }
}
