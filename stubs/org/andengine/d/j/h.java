// Stand-in for AndEngine's TexturePackTextureRegion: a region of a pack's texture with its id and source name.
package org.andengine.d.j;

public class h extends org.andengine.opengl.c.d.d {
    private final int id;
    private final String source;

    public h(org.andengine.opengl.c.a_2 pTexture, int pX, int pY, int pWidth, int pHeight, int pId, String pSource, boolean pRotated) {
        super(pTexture, pX, pY, pWidth, pHeight, pRotated);
        this.id = pId;
        this.source = pSource;
    }

    int getId() {
        return this.id;
    }
}
