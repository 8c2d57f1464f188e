// Stand-in for AndEngine's IEaseFunction.
package org.andengine.d.h.a;

public interface f {
    float getPercentage(float pSecondsElapsed, float pDuration);
}
