// Stand-in for AndEngine's BitmapTextureAtlas: a texture of a given size.
package org.andengine.opengl.c.a.a;

public class a_2 extends org.andengine.opengl.c.a_2 {
    public a_2(org.andengine.opengl.c.e pTextureManager, int pWidth, int pHeight, org.andengine.opengl.c.f pTextureOptions) {
        super(pTextureManager, pWidth, pHeight, pTextureOptions);
    }
}
