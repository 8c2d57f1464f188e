// Stand-in for AndEngine's ITextureRegion: texture, position and size in the texture, rotation flag.
package org.andengine.opengl.c.d;

public interface b {
    org.andengine.opengl.c.a_2 a();

    float b();

    float c();

    float d();

    float e();

    boolean j();

    /** set(textureX, textureY, width, height) */
    void a(float pTextureX, float pTextureY, float pWidth, float pHeight);
}
