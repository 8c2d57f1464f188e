// Stand-in for AndEngine's SurfaceGestureDetector (swipe left / right only): a horizontal swipe of at least SWIPE_MIN_DISTANCE calls a() (left) or b() (right) when the finger lifts.
package org.andengine.input.a.b;

import android.content.Context;

public abstract class d extends b {
    public static final float SWIPE_MIN_DISTANCE = 120;

    private float downX;
    private float downY;
    private boolean tracking;

    public d(Context pContext) {
    }

    /** onSwipeLeft */
    protected abstract boolean a();

    /** onSwipeRight */
    protected abstract boolean b();

    @Override
    public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent) {
        if (pSceneTouchEvent.f()) {
            this.downX = pSceneTouchEvent.b();
            this.downY = pSceneTouchEvent.c();
            this.tracking = true;
            return false;
        }
        if (!this.tracking || !(pSceneTouchEvent.g() || pSceneTouchEvent.i())) {
            return false;
        }
        this.tracking = false;
        final float dx = pSceneTouchEvent.b() - this.downX;
        final float dy = pSceneTouchEvent.c() - this.downY;
        if (pSceneTouchEvent.i() || Math.abs(dx) < SWIPE_MIN_DISTANCE || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        return dx < 0 ? a() : b();
    }
}
