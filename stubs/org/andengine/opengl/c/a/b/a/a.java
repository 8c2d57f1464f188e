// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: places the pending sources of an atlas (positions are not tracked).
package org.andengine.opengl.c.a.b.a;

import java.util.List;

public class a {
    public a() {
    }

    /** build(textureAtlas, sourcesToPlace) */
    public void a(org.andengine.opengl.c.a_2 pTextureAtlas, List<Object> pSourcesToPlace) {
    }
}
