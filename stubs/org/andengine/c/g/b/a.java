// Stand-in for AndEngine's HighPerformanceTextVertexBufferObject: holds its manager and capacity only.
package org.andengine.c.g.b;

/**
 * No vertex data is allocated and nothing reaches GL; the capacity is only stored.
 */
public class a implements b {
    private final org.andengine.opengl.d.e vertexBufferObjectManager;
    private final int capacity;

    public a(org.andengine.opengl.d.e pVertexBufferObjectManager, int pCapacity, org.andengine.opengl.d.a_2 pDrawType, org.andengine.opengl.d.a.c pAttributes) {
        this.vertexBufferObjectManager = pVertexBufferObjectManager;
        this.capacity = pCapacity;
    }

    @Override
    public org.andengine.opengl.d.e getVertexBufferObjectManager() {
        return this.vertexBufferObjectManager;
    }
}
