// Stand-in for AndEngine's Shape: an entity with a size (h_4 width, i height) and a vertex buffer manager; its area is the touch area.
package org.andengine.c.e;

public abstract class c extends org.andengine.c.a_2 implements d, b {
    public float h_4;
    public float i;
    private final org.andengine.opengl.d.e vertexBufferObjectManager;

    public c(float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(pX, pY);
        this.h_4 = pWidth;
        this.i = pHeight;
        this.vertexBufferObjectManager = pVertexBufferObjectManager;
        c(pWidth / 2, pHeight / 2);
    }

    /** setWidth */
    public void b_(float pWidth) {
        this.h_4 = pWidth;
        c(this.h_4 / 2, this.i / 2);
    }

    /** setHeight */
    public void d(float pHeight) {
        this.i = pHeight;
        c(this.h_4 / 2, this.i / 2);
    }

    /** setSize */
    public void e(float pWidth, float pHeight) {
        this.h_4 = pWidth;
        this.i = pHeight;
        c(this.h_4 / 2, this.i / 2);
    }

    /** getWidthScaled */
    public float u() {
        return this.h_4 * currentScale();
    }

    /** getHeightScaled */
    public float v() {
        return this.i * currentScale();
    }

    /** getWidth */
    public float w() {
        return this.h_4;
    }

    /** getHeight */
    public float x() {
        return this.i;
    }

    /** getVertexBufferObjectManager */
    public org.andengine.opengl.d.e z() {
        return this.vertexBufferObjectManager;
    }

    /** convertLocalToSceneCoordinates(x, y) */
    public float[] f(float pX, float pY) {
        return a(new float[] { pX, pY });
    }

    @Override
    public boolean a(float pSceneX, float pSceneY) {
        final float[] local = g(pSceneX, pSceneY);
        return local[0] >= 0 && local[0] <= this.h_4 && local[1] >= 0 && local[1] <= this.i;
    }

    @Override
    public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }

    /** Blend-function reset: nothing draws, so it keeps no state. */
    public void c() {
    }
}
