// Stand-in for one of AndEngine's ease functions (quadratic ease-out); getInstance() is a().
package org.andengine.d.h.a;

public class b implements f {
    private static b instance;

    private b() {
    }

    /** getInstance */
    public static f a() {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        final float t = pSecondsElapsed / pDuration;
        return 1 - (1 - t) * (1 - t);
    }
}
