// Stand-in for AndEngine's Color: red, green, blue, alpha in 0..1.
package org.andengine.d.d;

public class a {
    /** WHITE */
    public static final a a = new a(1, 1, 1, 1);
    /** BLACK */
    public static final a b_3 = new a(0, 0, 0, 1);
    /** TRANSPARENT */
    public static final a i = new a(0, 0, 0, 0);

    /**
     * These fields are final, so a colour never changes, unlike AndEngine's Color, which has
     * setters.
     */
    private final float red;
    private final float green;
    private final float blue;
    private final float alpha;

    public a(float pRed, float pGreen, float pBlue) {
        this(pRed, pGreen, pBlue, 1);
    }

    public a(float pRed, float pGreen, float pBlue, float pAlpha) {
        this.red = pRed;
        this.green = pGreen;
        this.blue = pBlue;
        this.alpha = pAlpha;
    }

    public float getRed() {
        return this.red;
    }

    public float getGreen() {
        return this.green;
    }

    public float getBlue() {
        return this.blue;
    }

    /** getAlpha */
    public float e() {
        return this.alpha;
    }
}
