// Stand-in for AndEngine's ITouchArea.ITouchAreaMatcher.
package org.andengine.c.d;

public interface e {
    boolean a(Object pTouchArea);
}
