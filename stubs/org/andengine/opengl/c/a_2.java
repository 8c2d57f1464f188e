// Stand-in for AndEngine's Texture: holds its size, options and loaded state; nothing reaches GL.
package org.andengine.opengl.c;

public class a_2 {
    private final e textureManager;
    private final int width;
    private final int height;
    private final f textureOptions;
    private boolean loaded;
    private boolean updateOnHardwareNeeded;

    public a_2(e pTextureManager, int pWidth, int pHeight, f pTextureOptions) {
        this.textureManager = pTextureManager;
        this.width = pWidth;
        this.height = pHeight;
        this.textureOptions = pTextureOptions;
    }

    /** getWidth */
    public int a() {
        return this.width;
    }

    /** getHeight */
    public int b() {
        return this.height;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    final void setLoaded(boolean pLoaded) {
        this.loaded = pLoaded;
    }

    /** setUpdateOnHardwareNeeded */
    public void a(boolean pUpdateOnHardwareNeeded) {
        // Only stores the flag; AndEngine's texture manager reloads a texture flagged this way on
        // the GL thread, but nothing is re-uploaded here.
        this.updateOnHardwareNeeded = pUpdateOnHardwareNeeded;
    }

    /** load */
    public void f() {
        if (this.textureManager != null) {
            this.textureManager.a(this);
        } else {
            // With no manager the texture counts as loaded at once; in AndEngine a texture becomes
            // loaded only after it is uploaded on the GL thread.
            this.loaded = true;
        }
    }

    /** unload */
    public void g() {
        if (this.textureManager != null) {
            this.textureManager.b(this);
        } else {
            this.loaded = false;
        }
    }
}
