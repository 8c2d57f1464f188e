// Stand-in for AndEngine's ColorParticleInitializer (red, green, blue): kept by the particle system, never run.
package org.andengine.c.b.b;

public class f {
    private final float red;
    private final float green;
    private final float blue;

    public f(float pRed, float pGreen, float pBlue) {
        this.red = pRed;
        this.green = pGreen;
        this.blue = pBlue;
    }
}
