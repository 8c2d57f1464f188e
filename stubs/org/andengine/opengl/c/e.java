// Stand-in for AndEngine's TextureManager (never named by the project): keeps the set of loaded textures.
package org.andengine.opengl.c;

import java.util.LinkedHashSet;
import java.util.Set;

public class e {
    private final Set<a_2> loadedTextures = new LinkedHashSet<a_2>();

    /** loadTexture */
    public boolean a(a_2 pTexture) {
        pTexture.setLoaded(true);
        return this.loadedTextures.add(pTexture);
    }

    /** unloadTexture */
    public boolean b(a_2 pTexture) {
        pTexture.setLoaded(false);
        return this.loadedTextures.remove(pTexture);
    }
}
