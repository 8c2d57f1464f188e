// Stand-in for AndEngine's Rectangle.
package org.andengine.c.c;

public class b extends org.andengine.c.e.a {
    public b(float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
    }
}
