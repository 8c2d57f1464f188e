// Stand-in for AndEngine's IModifier: advanced by its entity each tick.
package org.andengine.d.h;

public interface f {
    /** Advances by up to pSecondsElapsed on pItem; returns the seconds used. */
    float onUpdate(float pSecondsElapsed, Object pItem);

    boolean isFinished();

    void reset();
}
