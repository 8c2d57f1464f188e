// Stand-in for AndEngine's TexturePack: its texture (a) and region library (b).
package org.andengine.d.j;

public class a_2 {
    public final org.andengine.opengl.c.a_2 a;
    public final g b;

    public a_2(org.andengine.opengl.c.a_2 pTexture, g pTextureRegionLibrary) {
        this.a = pTexture;
        this.b = pTextureRegionLibrary;
    }

    /** unloadTexture */
    public void a() {
        this.a.g();
    }
}
