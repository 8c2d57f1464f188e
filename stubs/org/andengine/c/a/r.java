// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another.
package org.andengine.c.a;

public class r extends c {
    private final org.andengine.d.h.f[] modifiers;
    private int current;

    public r(org.andengine.d.h.f... pModifiers) {
        super(0, null, null);
        this.modifiers = pModifiers;
    }

    @Override
    protected float onManagedUpdate(float pSecondsElapsed, Object pItem) {
        float remaining = pSecondsElapsed;
        while (this.current < this.modifiers.length) {
            final org.andengine.d.h.f modifier = this.modifiers[this.current];
            remaining -= modifier.onUpdate(remaining, pItem);
            if (!modifier.isFinished()) {
                break;
            }
            this.current++;
        }
        return pSecondsElapsed - Math.max(0, remaining);
    }

    @Override
    protected boolean isDone() {
        return this.current >= this.modifiers.length;
    }

    @Override
    public void reset() {
        super.reset();
        this.current = 0;
        for (org.andengine.d.h.f modifier : this.modifiers) {
            modifier.reset();
        }
    }
}
