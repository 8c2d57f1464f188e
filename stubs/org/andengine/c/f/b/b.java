// Stand-in for AndEngine's high-performance sprite vertex buffer: a float array (b) of the given capacity and a dirty flag; nothing reaches GL.
package org.andengine.c.f.b;

public abstract class b implements d {
    public final float[] b;
    private boolean dirtyOnHardware;

    public b(org.andengine.opengl.d.e pVertexBufferObjectManager, int pCapacity, org.andengine.opengl.d.a_2 pDrawType, org.andengine.opengl.d.a.c pAttributes) {
        this.b = new float[pCapacity];
        this.dirtyOnHardware = true;
    }

    /** setDirtyOnHardware */
    public void f() {
        this.dirtyOnHardware = true;
    }
}
