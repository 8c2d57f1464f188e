// Stand-in for AndEngine's LoopModifier: repeats its modifier endlessly, telling its loop listener after each loop.
package org.andengine.d.h;

public class i extends org.andengine.c.a.c {
    private final f modifier;
    private final org.andengine.c.a.m loopListener;

    public i(h pListener, org.andengine.c.a.m pLoopListener, f pModifier) {
        super(0, pListener, null);
        this.modifier = pModifier;
        this.loopListener = pLoopListener;
    }

    @Override
    protected float onManagedUpdate(float pSecondsElapsed, Object pItem) {
        float remaining = pSecondsElapsed;
        int emptyLoops = 0;
        while (remaining > 0 && emptyLoops < 2) {
            final float used = this.modifier.onUpdate(remaining, pItem);
            remaining -= used;
            emptyLoops = used > 0 ? 0 : emptyLoops + 1;
            if (this.modifier.isFinished()) {
                this.modifier.reset();
                if (this.loopListener != null) {
                    this.loopListener.a(this);
                }
            } else {
                break;
            }
        }
        return pSecondsElapsed;
    }

    @Override
    protected boolean isDone() {
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        this.modifier.reset();
    }
}
