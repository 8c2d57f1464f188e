// Stand-in for AndEngine's DelayModifier; also the duration-based base of the stand-in's modifiers: tells its listeners a(item) on start and a(modifier, item) on finish.
package org.andengine.c.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AndEngine's modifiers, these have no auto-unregister setting.
 */
public class c implements org.andengine.d.h.f {
    protected float duration;
    protected final org.andengine.d.h.a.f ease;
    private final List<org.andengine.d.h.h> listeners = new ArrayList<org.andengine.d.h.h>();
    private float secondsElapsed;
    private boolean started;
    private boolean finished;

    public c(float pDuration) {
        this(pDuration, null, null);
    }

    public c(float pDuration, j pListener) {
        this(pDuration, pListener, null);
    }

    protected c(float pDuration, org.andengine.d.h.h pListener, org.andengine.d.h.a.f pEase) {
        this.duration = pDuration;
        this.ease = pEase;
        if (pListener != null) {
            this.listeners.add(pListener);
        }
    }

    /** addModifierListener */
    public void a(org.andengine.d.h.h pListener) {
        this.listeners.add(pListener);
    }

    /** removeModifierListener */
    public boolean b(org.andengine.d.h.h pListener) {
        return this.listeners.remove(pListener);
    }

    @Override
    public float onUpdate(float pSecondsElapsed, Object pItem) {
        if (this.finished) {
            return 0;
        }
        if (!this.started) {
            this.started = true;
            onStarted(pItem);
            for (org.andengine.d.h.h listener : new ArrayList<org.andengine.d.h.h>(this.listeners)) {
                listener.a(pItem);
            }
        }
        final float used = onManagedUpdate(pSecondsElapsed, pItem);
        if (isDone()) {
            this.finished = true;
            for (org.andengine.d.h.h listener : new ArrayList<org.andengine.d.h.h>(this.listeners)) {
                listener.a(this, pItem);
            }
        }
        return used;
    }

    /** Advances the time and applies the eased progress; returns the seconds used. */
    protected float onManagedUpdate(float pSecondsElapsed, Object pItem) {
        final float left = this.duration - this.secondsElapsed;
        final float used;
        if (pSecondsElapsed >= left) {
            used = Math.max(0, left);
            this.secondsElapsed = this.duration;
        } else {
            used = pSecondsElapsed;
            this.secondsElapsed += pSecondsElapsed;
        }
        final float percentage;
        if (this.duration <= 0) {
            percentage = 1;
        } else if (this.ease == null) {
            percentage = this.secondsElapsed / this.duration;
        } else {
            percentage = this.ease.getPercentage(this.secondsElapsed, this.duration);
        }
        onApply(pItem, percentage);
        return used;
    }

    protected void onStarted(Object pItem) {
    }

    protected void onApply(Object pItem, float pPercentage) {
    }

    protected boolean isDone() {
        return this.secondsElapsed >= this.duration;
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void reset() {
        this.started = false;
        this.finished = false;
        this.secondsElapsed = 0;
    }
}
