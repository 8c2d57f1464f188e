// Stand-in for AndEngine's IUpdateHandler: a(secondsElapsed) onUpdate, h_() reset.
package org.andengine.b.b;

public interface d {
    void a(float pSecondsElapsed);

    void h_();
}
