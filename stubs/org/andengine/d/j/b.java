// Stand-in for AndEngine's TexturePackLoader: reads the pack's XML descriptor from assets for the texture size and each region's rectangle; the image is not decoded.
package org.andengine.d.j;

import android.content.res.AssetManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class b {
    private final AssetManager assetManager;
    private final org.andengine.opengl.c.e textureManager;

    public b(AssetManager pAssetManager, org.andengine.opengl.c.e pTextureManager) {
        this.assetManager = pAssetManager;
        this.textureManager = pTextureManager;
    }

    /** loadFromAsset(assetPath, assetBasePath) */
    public a_2 a(String pAssetPath, String pAssetBasePath) {
        try (InputStream in = this.assetManager.open(pAssetPath)) {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            org.andengine.opengl.c.a_2 texture = null;
            final g library = new g();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("texture".equals(parser.getName())) {
                    // The descriptor's image file, filters, wrap and pixel-format attributes are
                    // not read; a fixed option is used and pAssetBasePath is ignored, whereas
                    // AndEngine's loader loads that image from the base path.
                    texture = new org.andengine.opengl.c.a_2(this.textureManager, intAttribute(parser, "width"),
                            intAttribute(parser, "height"), org.andengine.opengl.c.f.a);
                } else if ("textureregion".equals(parser.getName())) {
                    library.put(new h(texture, intAttribute(parser, "x"), intAttribute(parser, "y"),
                            intAttribute(parser, "width"), intAttribute(parser, "height"), intAttribute(parser, "id"),
                            parser.getAttributeValue(null, "src"), Boolean.parseBoolean(parser.getAttributeValue(null, "rotated"))));
                }
            }
            if (texture == null) {
                throw new IllegalStateException("No <texture> element in " + pAssetPath);
            }
            return new a_2(texture, library);
        } catch (Exception e) {
            // Every failure is wrapped in a RuntimeException; AndEngine's loader throws its
            // checked TexturePackParseException instead.
            throw new RuntimeException("Could not load TexturePack data from asset: " + pAssetPath, e);
        }
    }

    private static int intAttribute(XmlPullParser pParser, String pName) {
        return Integer.parseInt(pParser.getAttributeValue(null, pName));
    }
}
