// Stand-in for AndEngine's BaseParticleEmitter: keeps its centre.
package org.andengine.c.b.a;

public class b {
    private float centerX;
    private float centerY;

    /** setCenter */
    public void a(float pCenterX, float pCenterY) {
        this.centerX = pCenterX;
        this.centerY = pCenterY;
    }
}
