// Stand-in for AndEngine's VertexBufferObjectAttributes: no state.
package org.andengine.opengl.d.a;

public class c {
}
