/*
 * Each call with elapsed seconds adds at most one sprite and decrements TestActivity.spawnCount,
 * so from the default of 1000 the layer stops growing after 1000 calls.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.andengine.AndEngineConfig;

/**
 * Adds one sprite at a random position per update until the activity's spawn count is used up.
 */
final class SpriteSpawner implements org.andengine.b.b.d {
    final TestActivity activity;
    private final org.andengine.c.f.a.c spriteLayer;

    SpriteSpawner(final TestActivity pActivity, final org.andengine.c.f.a.c pSpriteLayer) {
        this.activity = pActivity;
        this.spriteLayer = pSpriteLayer;
    }

    @Override
    public final void h_() { }

    @Override
    public final void a(final float pSecondsElapsed) {
        // Once spawnCount reaches 0, further calls do nothing.
        if (this.activity.spawnCount > 0) {
            // Subtracting 32 narrows the random range; with offsetX 480, x falls in [0, 448), and
            // y works the same way with offsetY.
            final org.andengine.c.f.e tFaceBoxSprite = new org.andengine.c.f.e((AndEngineConfig.offsetX - 32) * (float) Math.random(), (AndEngineConfig.offsetY - 32) * (float) Math.random(), this.activity.faceBoxRegion, this.activity.v());
            this.spriteLayer.b(tFaceBoxSprite);
            this.activity.spawnCount--;
        }
    }
}
