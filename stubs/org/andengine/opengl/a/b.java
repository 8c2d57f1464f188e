// Stand-in for AndEngine's FontFactory.
package org.andengine.opengl.a;

import android.graphics.Color;
import android.graphics.Typeface;

public class b {
    /** create(fontManager, texture, typeface, size) */
    public static a_2 a(c pFontManager, org.andengine.opengl.c.a.a.a_2 pTexture, Typeface pTypeface, float pSize) {
        return new a_2(pFontManager, pTexture, pTypeface, pSize, Color.WHITE);
    }

    /** createStroke(fontManager, texture, typeface, size, color, strokeWidth, strokeColor) */
    public static a_2 a(c pFontManager, org.andengine.opengl.c.a.a.a_2 pTexture, Typeface pTypeface, float pSize, int pColor, float pStrokeWidth, int pStrokeColor) {
        return new a_2(pFontManager, pTexture, pTypeface, pSize, pColor);
    }
}
