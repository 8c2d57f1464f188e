// Stand-in for AndEngine's EaseLinear.
package org.andengine.d.h.a;

public class a implements f {
    public static f a;

    /**
     * Public here, where AndEngine's EaseLinear hands out one shared instance through
     * getInstance().
     */
    public a() {
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        return pSecondsElapsed / pDuration;
    }
}
