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

    /**
     * collidesWith: true when the two shapes' scene rectangles overlap. Only here (the project calls it on fluxes), so that
     * attachChild calls with a shape argument elsewhere keep binding to a(c_2).
     */
    public boolean a(org.andengine.c.e.b pOther) {
        org.andengine.c.e.c other = (org.andengine.c.e.c) pOther;
        float[] mine = f(0, 0);
        float[] theirs = other.f(0, 0);
        return mine[0] < theirs[0] + other.h_4 && theirs[0] < mine[0] + h_4
                && mine[1] < theirs[1] + other.i && theirs[1] < mine[1] + i;
    }

    /** onUpdateColor hook (nothing draws, the stand-in never calls it). */
    protected void j_() {
    }

    /** draw hook (nothing draws, the stand-in never calls it). */
    protected void k_() {
    }
}
