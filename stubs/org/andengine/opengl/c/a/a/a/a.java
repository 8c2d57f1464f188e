// Stand-in for AndEngine's AssetBitmapTextureAtlasSource factory: the size comes from the image header (PNG or JPEG); pixels are not decoded.
package org.andengine.opengl.c.a.a.a;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class a {
    /** create(assetManager, assetPath) */
    public static c a(AssetManager pAssetManager, String pAssetPath) {
        try (InputStream in = pAssetManager.open(pAssetPath)) {
            final int[] size = readSize(new DataInputStream(in));
            return new c(pAssetPath, size[0], size[1]);
        } catch (IOException e) {
            // AndEngine logs this failure and still returns a source, while this stub throws, so a
            // missing or unreadable asset stops resource loading here.
            throw new IllegalArgumentException("Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + pAssetPath, e);
        }
    }

    /** create(assetManager, assetPath, width, height) */
    public static c a(AssetManager pAssetManager, String pAssetPath, int pWidth, int pHeight) {
        return new c(pAssetPath, pWidth, pHeight);
    }

    private static int[] readSize(DataInputStream pIn) throws IOException {
        final int first = pIn.readUnsignedShort();
        if (first == 0x8950) {
            pIn.skipBytes(14);
            return new int[] { pIn.readInt(), pIn.readInt() };
        }
        if (first == 0xFFD8) {
            while (true) {
                int marker = pIn.readUnsignedShort();
                int length = pIn.readUnsignedShort();
                if (marker >= 0xFFC0 && marker <= 0xFFCF && marker != 0xFFC4 && marker != 0xFFC8 && marker != 0xFFCC) {
                    pIn.readUnsignedByte();
                    int height = pIn.readUnsignedShort();
                    int width = pIn.readUnsignedShort();
                    return new int[] { width, height };
                }
                pIn.skipBytes(length - 2);
            }
        }
        // Only PNG and JPEG headers are read, so any other format fails here, although Android's
        // BitmapFactory, which AndEngine uses, reads more formats.
        throw new IOException("Unknown image format");
    }
}
