// Stand-in for AndEngine's LoopModifier.ILoopModifierListener: a(loopModifier) after each loop.
package org.andengine.c.a;

public interface m {
    void a(org.andengine.d.h.i pLoopModifier);
}
