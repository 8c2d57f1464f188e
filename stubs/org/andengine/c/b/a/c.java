// Stand-in for AndEngine's PointParticleEmitter.
package org.andengine.c.b.a;

public class c extends b {
    public c() {
    }
}
