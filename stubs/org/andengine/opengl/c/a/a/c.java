// Stand-in for AndEngine's BuildableBitmapTextureAtlas (1024 x 1024).
package org.andengine.opengl.c.a.a;

public class c extends org.andengine.opengl.c.a.b.a_2 {
    public c(org.andengine.opengl.c.e pTextureManager, org.andengine.opengl.c.f pTextureOptions) {
        // Always 1024 square; AndEngine's version takes a size.
        super(new a_2(pTextureManager, 1024, 1024, pTextureOptions));
    }
}
