/*
 * Standalone activity that loads one face-box texture region and then builds a scene with a sprite
 * layer and a SpriteSpawner that fills it. The fields are package-visible because SpriteSpawner
 * reads faceBoxRegion and decrements spawnCount. The layer is constructed with spawnCount's
 * starting value of 1000, the same number of sprites the spawner adds.
 */
package com.misator.games.megaflux.activities;

import org.andengine.b.a.a_2;
import org.andengine.c.c_2;
import org.andengine.ui.activity.SimpleBaseGameActivity;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;

/**
 * Simple snippet to stress the device by spawning sprites.
 */
public class TestActivity extends SimpleBaseGameActivity {

    private org.andengine.opengl.c.a.a.c textureAtlas;
    org.andengine.opengl.c.d.b faceBoxRegion;
    /**
     * This value is read when the layer is built and counted down by SpriteSpawner, so changing it
     * changes both.
     */
    int spawnCount = 1000;

    @Override
    public final org.andengine.b.c.b j() {
        final a_2 camera = new a_2(AndEngineConfig.offsetX, AndEngineConfig.offsetY);
        // The resolution and the camera both use the AndEngineConfig offsets, with a fixed
        // portrait orientation.
        return new org.andengine.b.c.b(org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.c(AndEngineConfig.offsetX, AndEngineConfig.offsetY), camera);
    }

    @Override
    public final void f() {
        this.textureAtlas = new org.andengine.opengl.c.a.a.c(this.w(), org.andengine.opengl.c.f.b);
        this.faceBoxRegion = org.andengine.opengl.c.a.a.b.a(this.textureAtlas, this, "spr/face_box.png");

        // Any exception here is logged and the method still goes on to the final call with the
        // atlas.
        try {
            final org.andengine.opengl.c.a.b.a_2 buildableAtlas = this.textureAtlas;
            new org.andengine.opengl.c.a.b.a.a().a(buildableAtlas.a, buildableAtlas.b_3);
            buildableAtlas.b_3.clear();
            buildableAtlas.a.a(true);
        } catch (final Exception tException) {
            MisaTorLogger.logThrowable(tException);
        }

        e_3.g().a(this.textureAtlas);
    }

    @Override
    public final org.andengine.c.d.f g() {
        final org.andengine.c.d.f tScene = new org.andengine.c.d.f();
        // The layer is built before any spawning, so it receives the full starting count.
        final org.andengine.c.f.a.c tSpriteLayer = new org.andengine.c.f.a.c(this.textureAtlas, this.spawnCount, this.v());

        tScene.a((c_2) tSpriteLayer);

        tScene.a(new SpriteSpawner(this, tSpriteLayer));

        return tScene;
    }
}
