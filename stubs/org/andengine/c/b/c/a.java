// Stand-in for AndEngine's AlphaParticleModifier (fromTime, toTime, fromAlpha, toAlpha): kept by the particle system, never run.
package org.andengine.c.b.c;

public class a {
    private final float fromTime;
    private final float toTime;
    private final float fromValue;
    private final float toValue;

    public a(float pFromTime, float pToTime, float pFromValue, float pToValue) {
        this.fromTime = pFromTime;
        this.toTime = pToTime;
        this.fromValue = pFromValue;
        this.toValue = pToValue;
    }
}
