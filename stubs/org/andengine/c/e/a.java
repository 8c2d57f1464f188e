// Stand-in for AndEngine's RectangularShape.
package org.andengine.c.e;

public abstract class a extends c {
    public a(float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
    }
}
