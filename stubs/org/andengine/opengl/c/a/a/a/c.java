// Stand-in for AndEngine's IBitmapTextureAtlasSource: an asset path with the image's width and height.
package org.andengine.opengl.c.a.a.a;

public class c {
    private final String assetPath;
    private final int width;
    private final int height;

    c(String pAssetPath, int pWidth, int pHeight) {
        this.assetPath = pAssetPath;
        this.width = pWidth;
        this.height = pHeight;
    }

    /** getTextureWidth */
    public int c() {
        return this.width;
    }

    /** getTextureHeight */
    public int d() {
        return this.height;
    }
}
