// Stand-in for AndEngine's LoopModifier: repeats its modifier LOOP_COUNT times (the callers give no loop count), telling its loop listener after each loop, then finishes, telling its listener.
package org.andengine.d.h;

public class i extends org.andengine.c.a.c {
    /**
     * Fixed for every instance, unlike AndEngine's LoopModifier, which takes the count as an
     * argument and treats -1 as endless.
     */
    public static final int LOOP_COUNT = 3;

    private final f modifier;
    private final org.andengine.c.a.m loopListener;
    private int loop;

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
                this.loop++;
                if (this.loopListener != null) {
                    // Only a loop's end is reported; AndEngine's LoopModifier also tells its loop
                    // listener when each loop starts.
                    this.loopListener.a(this);
                }
                if (isDone()) {
                    break;
                }
                this.modifier.reset();
            } else {
                break;
            }
        }
        return pSecondsElapsed - Math.max(0, remaining);
    }

    @Override
    protected boolean isDone() {
        return this.loop >= LOOP_COUNT;
    }

    @Override
    public void reset() {
        super.reset();
        this.loop = 0;
        this.modifier.reset();
    }
}
