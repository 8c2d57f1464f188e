// Stand-in for one of AndEngine's ease functions (cubic ease-in); getInstance() is a().
package org.andengine.d.h.a;

public class d implements f {
    private static d instance;

    private d() {
    }

    /** getInstance */
    public static f a() {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        final float t = pSecondsElapsed / pDuration;
        return t * t * t;
    }
}
