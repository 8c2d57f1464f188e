// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: regions over whole sources.
package org.andengine.opengl.c.a.a;

public class b {
    /** createFromSource(atlas, source) */
    public static org.andengine.opengl.c.d.d a(a_2 pTextureAtlas, org.andengine.opengl.c.a.a.a.c pSource) {
        return new org.andengine.opengl.c.d.d(pTextureAtlas, 0, 0, pSource.c(), pSource.d(), false);
    }

    /** createTiledFromSource(atlas, source, columns, rows) */
    public static org.andengine.opengl.c.d.e a(a_2 pTextureAtlas, org.andengine.opengl.c.a.a.a.c pSource, int pTileColumns, int pTileRows) {
        return new org.andengine.opengl.c.d.e(pTextureAtlas, 0, 0, pSource.c(), pSource.d(), pTileColumns, pTileRows, false);
    }

    /** createFromAsset(buildableAtlas, context, assetPath): the source waits in the atlas until it is built. */
    public static org.andengine.opengl.c.d.b a(c pTextureAtlas, org.andengine.ui.activity.SimpleBaseGameActivity pContext, String pAssetPath) {
        final org.andengine.opengl.c.a.a.a.c source = org.andengine.opengl.c.a.a.a.a.a(pContext.getAssets(), pAssetPath);
        pTextureAtlas.b_3.add(source);
        return new org.andengine.opengl.c.d.d(pTextureAtlas, 0, 0, source.c(), source.d(), false);
    }
}
