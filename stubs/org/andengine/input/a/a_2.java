// Stand-in for AndEngine's TouchEvent: scene x/y, action (MotionEvent's codes), pointer id and the MotionEvent; obtained with a(...) and recycled with a(event).
package org.andengine.input.a;

import android.view.MotionEvent;

public class a_2 {
    private float x;
    private float y;
    private int action;
    private int pointerId;
    private MotionEvent motionEvent;

    /** obtain(x, y, action, pointerId, motionEvent) */
    public static a_2 a(float pX, float pY, int pAction, int pPointerId, MotionEvent pMotionEvent) {
        final a_2 touchEvent = new a_2();
        touchEvent.x = pX;
        touchEvent.y = pY;
        touchEvent.action = pAction;
        touchEvent.pointerId = pPointerId;
        touchEvent.motionEvent = pMotionEvent;
        return touchEvent;
    }

    /** recycle */
    public static void a(a_2 pTouchEvent) {
        pTouchEvent.motionEvent = null;
    }

    /** getX */
    public float b() {
        return this.x;
    }

    /** getY */
    public float c() {
        return this.y;
    }

    /** getPointerID */
    public int d() {
        return this.pointerId;
    }

    /** getAction */
    public int e() {
        return this.action;
    }

    /** isActionDown */
    public boolean f() {
        return this.action == MotionEvent.ACTION_DOWN;
    }

    /** isActionUp */
    public boolean g() {
        return this.action == MotionEvent.ACTION_UP;
    }

    /** isActionMove */
    public boolean h() {
        return this.action == MotionEvent.ACTION_MOVE;
    }

    /** isActionCancel */
    public boolean i() {
        return this.action == MotionEvent.ACTION_CANCEL;
    }

    /** getMotionEvent */
    public MotionEvent j() {
        return this.motionEvent;
    }
}
