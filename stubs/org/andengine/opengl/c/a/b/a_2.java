// Stand-in for AndEngine's BuildableTextureAtlas: wraps an atlas (a) and the sources still to place (b_3).
package org.andengine.opengl.c.a.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends org.andengine.opengl.c.a_2 {
    public final org.andengine.opengl.c.a_2 a;
    public final List<Object> b_3 = new ArrayList<Object>();

    public a_2(org.andengine.opengl.c.a_2 pTextureAtlas) {
        super(null, pTextureAtlas.a(), pTextureAtlas.b(), null);
        this.a = pTextureAtlas;
    }

    @Override
    public void f() {
        this.a.f();
    }

    @Override
    public void g() {
        this.a.g();
    }
}
