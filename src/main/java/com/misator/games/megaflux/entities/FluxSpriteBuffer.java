/*
 * Shared buffer behind FluxSprite that lays out 30 floats per sprite index and lets each sprite
 * rewrite only its alpha entries.
 */
package com.misator.games.megaflux.entities;

import org.andengine.c.f.b.b;
import org.andengine.opengl.d.a.c;

final class FluxSpriteBuffer extends b {
    public FluxSpriteBuffer(org.andengine.opengl.d.e vbo, int capacity, org.andengine.opengl.d.a_2 usage,
                            c attributes) {
        super(vbo, capacity, usage, attributes);
    }

    public final void setAlpha(org.andengine.c.f.f sprite, int index) {
        float[] data = b;
        float alpha = sprite.an().e();
        // Slot 2 of each of six 5-float groups gets the alpha; index 3 writes floats 92, 97, 102,
        // 107, 112 and 117.
        int offset = index * 30;

        int j = offset + 0 + 2;
        data[j] = alpha;
        j = offset + 5 + 2;
        data[j] = alpha;
        j = offset + 10 + 2;
        data[j] = alpha;
        j = offset + 15 + 2;
        data[j] = alpha;
        j = offset + 20 + 2;
        data[j] = alpha;
        j = offset + 25 + 2;
        data[j] = alpha;
        f();
    }
}
