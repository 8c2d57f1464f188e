// Stand-in for AndEngine's TextureRegion.
package org.andengine.opengl.c.d;

public class d extends a {
    public d(org.andengine.opengl.c.a_2 pTexture, float pTextureX, float pTextureY, float pWidth, float pHeight, boolean pRotated) {
        super(pTexture, pTextureX, pTextureY, pWidth, pHeight, pRotated);
    }

    /** deepCopy */
    public d l() {
        return new d(this.texture, this.textureX, this.textureY, this.width, this.height, this.rotated);
    }
}
