// Stand-in for AndEngine's SpriteBatch: a shape over one texture that holds the sprites drawn into it as children (up to its capacity).
package org.andengine.c.f.a;

public class c extends org.andengine.c.e.c {
    private final org.andengine.opengl.c.a_2 texture;
    private final int capacity;

    public c(org.andengine.opengl.c.a_2 pTexture, int pCapacity, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(0, 0, 0, 0, pVertexBufferObjectManager);
        this.texture = pTexture;
        this.capacity = pCapacity;
    }

    /** draw(sprite): the sprite joins the batch unless it is already in it. */
    public void b(org.andengine.c.f.e pSprite) {
        if (pSprite.aa() == this) {
            return;
        }
        // Only what would be drawn counts: pooled sprites stay attached, hidden, between uses.
        int drawn = 0;
        for (int i = 0; i < ao(); i++) {
            if (f(i).X()) {
                drawn++;
            }
        }
        if (drawn >= this.capacity) {
            throw new IllegalStateException("This SpriteBatch has already reached its capacity (" + this.capacity + ")!");
        }
        if (pSprite.aa() != null) {
            pSprite.ap();
        }
        a(pSprite);
    }

    /** Takes its bounds from the given rectangle. */
    public void f(org.andengine.c.c.b pBounds) {
        e(pBounds.w(), pBounds.x());
    }

    /** dispose: nothing reaches GL, so it keeps no state. */
    public void ax() {
    }
}
