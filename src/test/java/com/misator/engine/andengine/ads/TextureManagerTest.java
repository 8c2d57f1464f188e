/*
 * Robolectric tests of TextureManager: keys for pack regions, tiled regions and fonts are made
 * first, then packs and fonts are loaded from the assets and looked up by those keys. Lookups of
 * anything not loaded must fail.
 */
package com.misator.engine.andengine.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.misator.engine.andengine.activities.HostActivity;
import com.misator.engine.andengine.ads.model.FontType;
import com.misator.engine.andengine.ads.model.PackedTexture;
import com.misator.engine.andengine.ads.model.PackedTiledTexture;
import com.misator.engine.andengine.ads.model.TexturePackType;
import com.misator.engine.market.EngineRuntimeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureManagerTest {

    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

    @Test
    public void packRegionsAndFontsLoadFromTheAssets() {
        final TexturePackType lPack = new TexturePackType("txtpck_misc.xml", null);
        // Keys are obtained before loading; the lookups further down only succeed once
        // loadTexturePacks has run.
        final PackedTexture lFrame = TextureManager.getRegionKey(lPack, 24);
        final PackedTiledTexture lTiles = TextureManager.getPackedRegionKey(lPack, 23, 3, 3, 0f);
        final FontType lFont = new FontType("fonts/dendritic_voltage.ttf", 48f, 40);

        TextureManager.loadTexturePacks(activity, lPack);
        TextureManager.loadFont(activity, lFont);

        final org.andengine.opengl.c.d.b lRegion = TextureManager.getTextureRegion(lFrame);
        // The four values are checked against the entry at index 24 of txtpck_misc.xml, with no
        // tolerance.
        assertEquals(338f, lRegion.b(), 0f);
        assertEquals(908f, lRegion.c(), 0f);
        assertEquals(90f, lRegion.d(), 0f);
        assertEquals(80f, lRegion.e(), 0f);
        // The tiled key asked for 3 and 3 at index 23; 9 is asserted from l() and 30 from n().
        assertEquals(9, TextureManager.getTiledTextureRegion(lTiles).l());
        assertEquals(30f, TextureManager.getTiledTextureRegion(lTiles).n(), 0f);
        assertTrue(org.andengine.opengl.a.d.a(TextureManager.getFont(lFont), "Flux") > 0f);
    }

    @Test
    public void missingPackFailsAndNothingUnloadedIsHandedOut() {
        final TexturePackType lPack = new TexturePackType("txtpck_missing.xml", null);
        final PackedTexture lKey = TextureManager.getRegionKey(lPack, 0);
        try {
            TextureManager.loadTexturePacks(activity, lPack);
            fail();
        } catch (RuntimeException e) {
            // A failed load must not leave the pack in the loaded set.
            assertFalse(TextureManager.getLoadedTexturePackTypes().contains(lPack));
        }
        try {
            TextureManager.getTextureRegion(lKey);
            fail();
        } catch (EngineRuntimeException e) {
            // The key's pack was never loaded, so the lookup is expected to refuse with this
            // message rather than return a region.
            assertTrue(e.getMessage().contains("must be loaded first"));
        }
        try {
            // This font was never passed to loadFont, so it fails the same way.
            TextureManager.getFont(new FontType("fonts/Optimus.ttf", 99f, 10));
            fail();
        } catch (EngineRuntimeException e) {
            assertTrue(e.getMessage().contains("must be loaded first"));
        }
    }
}
