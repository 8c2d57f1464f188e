// Stand-in for AndEngine's scene touch listener (one-argument form the project implements).
package org.andengine.c.d;

public interface c {
    boolean a_(org.andengine.input.a.a_2 pSceneTouchEvent);
}
