// Stand-in for AndEngine's ParallelEntityModifier: runs its modifiers together; done when all are.
package org.andengine.c.a;

public class p extends c {
    private final org.andengine.d.h.f[] modifiers;

    /**
     * Given no modifiers, this finishes on its first update; AndEngine's ParallelModifier rejects
     * an empty list.
     */
    public p(org.andengine.d.h.f... pModifiers) {
        super(0, null, null);
        this.modifiers = pModifiers;
    }

    @Override
    protected float onManagedUpdate(float pSecondsElapsed, Object pItem) {
        float used = 0;
        for (org.andengine.d.h.f modifier : this.modifiers) {
            used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
        }
        return used;
    }

    @Override
    protected boolean isDone() {
        for (org.andengine.d.h.f modifier : this.modifiers) {
            if (!modifier.isFinished()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        for (org.andengine.d.h.f modifier : this.modifiers) {
            modifier.reset();
        }
    }
}
