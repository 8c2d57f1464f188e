// Stand-in for AndEngine's TiledSprite: a sprite over a tiled region with a current tile index (field f).
package org.andengine.c.f;

public class f extends e {
    public int f;

    public f(float pX, float pY, org.andengine.opengl.c.d.e pTiledTextureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public f(org.andengine.opengl.c.d.e pTiledTextureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        this(0, 0, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public f(org.andengine.opengl.c.d.e pTiledTextureRegion, org.andengine.c.f.b.d pVertexBufferObject, org.andengine.opengl.b.g pShaderProgram) {
        this(0, 0, pTiledTextureRegion, null);
    }

    /** setCurrentTileIndex */
    public void b(int pTileIndex) {
        this.f = pTileIndex;
    }

    /** onUpdateColor hook (nothing draws, the stand-in never calls it). */
    protected void j_() {
    }

    /** draw hook (nothing draws, the stand-in never calls it). */
    protected void k_() {
    }
}
