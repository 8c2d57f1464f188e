// Stand-in for AndEngine's TimerHandler: calls its callback once the interval has passed (again each interval when repeating).
package org.andengine.b.b.c;

public class b implements org.andengine.b.b.d {
    private final float timerSeconds;
    private final boolean autoReset;
    private final a timerCallback;
    private float timerSecondsElapsed;
    private boolean timerCallbackTriggered;

    public b(float pTimerSeconds, a pTimerCallback) {
        this(pTimerSeconds, false, pTimerCallback);
    }

    public b(float pTimerSeconds, boolean pAutoReset, a pTimerCallback) {
        this.timerSeconds = pTimerSeconds;
        this.autoReset = pAutoReset;
        this.timerCallback = pTimerCallback;
    }

    @Override
    public void a(float pSecondsElapsed) {
        if (this.autoReset) {
            this.timerSecondsElapsed += pSecondsElapsed;
            while (this.timerSecondsElapsed >= this.timerSeconds) {
                this.timerSecondsElapsed -= this.timerSeconds;
                this.timerCallback.a(this);
                // With an interval of zero or less, this stub calls back once per update and then
                // leaves the loop; AndEngine's loop has no such exit.
                if (this.timerSeconds <= 0) {
                    break;
                }
            }
        } else if (!this.timerCallbackTriggered) {
            this.timerSecondsElapsed += pSecondsElapsed;
            if (this.timerSecondsElapsed >= this.timerSeconds) {
                this.timerCallbackTriggered = true;
                this.timerCallback.a(this);
            }
        }
    }

    @Override
    public void h_() {
        this.timerCallbackTriggered = false;
        this.timerSecondsElapsed = 0;
    }
}
