// Stand-in for one of AndEngine's ease functions (sine ease-in-out); getInstance() is a().
package org.andengine.d.h.a;

public class e implements f {
    private static e instance;

    private e() {
    }

    /** getInstance */
    public static f a() {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        final float t = pSecondsElapsed / pDuration;
        return (float) (0.5 - 0.5 * Math.cos(Math.PI * t));
    }
}
