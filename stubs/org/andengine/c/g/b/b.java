// Stand-in for AndEngine's ITextVertexBufferObject.
package org.andengine.c.g.b;

public interface b {
    org.andengine.opengl.d.e getVertexBufferObjectManager();
}
