// Stand-in for AndEngine's SpriteParticleSystem: an entity keeping its emitter, initializers, modifiers and spawn flag; it spawns no particles.
package org.andengine.c.b;

import java.util.ArrayList;
import java.util.List;

public class c_2 extends org.andengine.c.a_2 {
    private final org.andengine.c.b.a.c emitter;
    private final org.andengine.opengl.c.d.b textureRegion;
    private final List<Object> initializersAndModifiers = new ArrayList<Object>();
    private boolean particlesSpawnEnabled = true;

    /**
     * The vertex buffer object manager is ignored, as this stub builds no particle sprites.
     */
    public c_2(org.andengine.c.b.a.c pEmitter, org.andengine.opengl.c.d.b pTextureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        this.emitter = pEmitter;
        this.textureRegion = pTextureRegion;
    }

    /** getParticleEmitter */
    public org.andengine.c.b.a.c c() {
        return this.emitter;
    }

    /** setParticlesSpawnEnabled */
    public void a(boolean pParticlesSpawnEnabled) {
        this.particlesSpawnEnabled = pParticlesSpawnEnabled;
    }

    public void a(org.andengine.c.b.b.a pInitializer) {
        this.initializersAndModifiers.add(pInitializer);
    }

    public void a(org.andengine.c.b.b.e pInitializer) {
        this.initializersAndModifiers.add(pInitializer);
    }

    public void a(org.andengine.c.b.b.f pInitializer) {
        this.initializersAndModifiers.add(pInitializer);
    }

    public void a(org.andengine.c.b.b.h pInitializer) {
        this.initializersAndModifiers.add(pInitializer);
    }

    public void a(org.andengine.c.b.b.i pInitializer) {
        this.initializersAndModifiers.add(pInitializer);
    }

    public void a(org.andengine.c.b.c.a pModifier) {
        this.initializersAndModifiers.add(pModifier);
    }

    public void a(org.andengine.c.b.c.d pModifier) {
        this.initializersAndModifiers.add(pModifier);
    }

    public void a(org.andengine.c.b.c.f pModifier) {
        this.initializersAndModifiers.add(pModifier);
    }
}
