// Stand-in for AndEngine's ScaleParticleInitializer-like modifier (scale): kept by the particle system, never run.
package org.andengine.c.b.c;

public class f {
    private final float scale;

    public f(float pScale) {
        this.scale = pScale;
    }
}
