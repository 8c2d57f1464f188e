// Stand-in for AndEngine's VertexBufferObjectManager: no GL, no state.
package org.andengine.opengl.d;

public class e {
}
