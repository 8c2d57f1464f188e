// Stand-in for AndEngine's ITiledSpriteVertexBufferObject.
package org.andengine.c.f.b;

public interface d {
}
