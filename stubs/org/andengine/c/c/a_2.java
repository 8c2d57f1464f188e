// Stand-in for AndEngine's Line: (x1, y1) to (x2, y2) with a line width.
package org.andengine.c.c;

public class a_2 extends org.andengine.c.e.c {
    public a_2(float pX1, float pY1, float pX2, float pY2, int pLineWidth, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(pX1, pY1, pX2 - pX1, pY2 - pY1, pVertexBufferObjectManager);
    }

    public a_2(int pX1, float pY1, int pX2, float pY2, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        this(pX1, pY1, pX2, pY2, 1, pVertexBufferObjectManager);
    }

    /** Line-width reset: nothing draws, so it keeps no state. */
    public void h() {
    }
}
