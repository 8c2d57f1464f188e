// Stand-in for one of AndEngine's ease functions (quadratic ease-in); getInstance() is a().
package org.andengine.d.h.a;

public class c implements f {
    private static c instance;

    private c() {
    }

    /** getInstance */
    public static f a() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        final float t = pSecondsElapsed / pDuration;
        return t * t;
    }
}
