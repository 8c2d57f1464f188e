// Stand-in for AndEngine's Sprite: a rectangular shape sized by its texture region.
package org.andengine.c.f;

public class e extends org.andengine.c.e.a {
    public static final org.andengine.opengl.d.a.c a = new org.andengine.opengl.d.a.c();

    private final org.andengine.opengl.c.d.b textureRegion;

    public e(float pX, float pY, org.andengine.opengl.c.d.b pTextureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion.d(), pTextureRegion.e(), pVertexBufferObjectManager);
        this.textureRegion = pTextureRegion;
    }

    public e(float pX, float pY, org.andengine.opengl.c.d.d pTextureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager, byte pUnused) {
        this(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }

    /** onUpdateTextureCoordinates: nothing draws, so it keeps no state. */
    public void r() {
    }

    /** getTextureRegion */
    public org.andengine.opengl.c.d.b m() {
        return this.textureRegion;
    }
}
