// Stand-in for AndEngine's BaseTextureRegion: a rectangle of a texture.
package org.andengine.opengl.c.d;

public abstract class a implements b {
    protected org.andengine.opengl.c.a_2 texture;
    protected float textureX;
    protected float textureY;
    protected float width;
    protected float height;
    protected boolean rotated;

    protected a(org.andengine.opengl.c.a_2 pTexture, float pTextureX, float pTextureY, float pWidth, float pHeight, boolean pRotated) {
        this.texture = pTexture;
        this.textureX = pTextureX;
        this.textureY = pTextureY;
        this.width = pWidth;
        this.height = pHeight;
        this.rotated = pRotated;
    }

    @Override
    public org.andengine.opengl.c.a_2 a() {
        return this.texture;
    }

    @Override
    public float b() {
        return this.textureX;
    }

    @Override
    public float c() {
        return this.textureY;
    }

    @Override
    public float d() {
        return this.width;
    }

    @Override
    public float e() {
        return this.height;
    }

    /**
     * Only stores the new rectangle; AndEngine's set also recomputes the region's texture
     * coordinates, which this stub does not keep.
     */
    @Override
    public void a(float pTextureX, float pTextureY, float pWidth, float pHeight) {
        this.textureX = pTextureX;
        this.textureY = pTextureY;
        this.width = pWidth;
        this.height = pHeight;
    }

    @Override
    public boolean j() {
        return this.rotated;
    }
}
