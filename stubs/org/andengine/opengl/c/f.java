// Stand-in for AndEngine's TextureOptions: two presets (a, b), state only.
package org.andengine.opengl.c;

public class f {
    public static final f a = new f(false);
    public static final f b = new f(true);

    private final boolean bilinear;

    private f(boolean pBilinear) {
        this.bilinear = pBilinear;
    }
}
