// Stand-in for AndEngine's ITimerCallback: a(timerHandler) onTimePassed.
package org.andengine.b.b.c;

public interface a {
    void a(b pTimerHandler);
}
