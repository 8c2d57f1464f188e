/*
 * Base sprite for fluxes that draws from one shared buffer and tiled texture, both created lazily
 * by the first constructor and kept in statics. Each sprite holds an index into that buffer: j_
 * writes its alpha there and k_ draws its six vertices. releaseResources drops both statics so the
 * next sprite rebuilds them with its own vbo.
 */
package com.misator.games.megaflux.entities;

import android.opengl.GLES20;

import com.misator.engine.andengine.ads.TextureManager;
import com.misator.games.megaflux.catalog.GameSprite;

public class FluxSprite extends org.andengine.c.f.f {
    private static FluxSpriteBuffer batch;
    private static org.andengine.opengl.c.d.e texture;

    private FluxSprite(org.andengine.c.f.b.d buffer) {
        super(texture == null ?
                (texture = TextureManager.getTiledTextureRegion(GameSprite.FLUXES.getTexture()))
                : texture,
                buffer,
                org.andengine.opengl.b.b_2.a());

        i(true);
    }

    public FluxSprite(org.andengine.opengl.d.e vbo) {
        this(batch = batch == null ? new FluxSpriteBuffer(vbo,
                30 * TextureManager.getTiledTextureRegion(GameSprite.FLUXES.getTexture()).l(),
                org.andengine.opengl.d.a_2.STATIC,
                org.andengine.c.f.e.a) : batch);
    }

    @Override
    protected final void j_() {
        if (batch != null) {
            batch.setAlpha(this, super.f);
        }
    }

    @Override
    protected final void k_() {
        if (batch != null) {
            FluxSpriteBuffer buffer = batch;
            // Mode 4 is GL_TRIANGLES, drawing six vertices from index * 6; for example, index 10
            // draws vertices 60..65.
            GLES20.glDrawArrays(4, super.f * 6, 6);
        }
    }

    public static void releaseResources() {
        batch = null;
        texture = null;
    }

    public final void setBufferIndex(int bufferIndex) {
        super.f = bufferIndex;
    }
}
