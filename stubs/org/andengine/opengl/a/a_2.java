// Stand-in for AndEngine's Font: typeface, size and colour over a texture (a_3 its FontManager, b its texture); measures with android.graphics.Paint.
package org.andengine.opengl.a;

import android.graphics.Paint;
import android.graphics.Typeface;

public class a_2 {
    public final c a_3;
    public final org.andengine.opengl.c.a_2 b;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public a_2(c pFontManager, org.andengine.opengl.c.a_2 pTexture, Typeface pTypeface, float pSize, int pColor) {
        this.a_3 = pFontManager;
        this.b = pTexture;
        this.paint.setTypeface(pTypeface);
        this.paint.setTextSize(pSize);
        this.paint.setColor(pColor);
    }

    /** Width of the text in this font. */
    public float measureText(String pText) {
        return this.paint.measureText(pText);
    }

    /** Height of one line of this font. */
    public float getLineHeight() {
        final Paint.FontMetrics metrics = this.paint.getFontMetrics();
        final float height = metrics.descent - metrics.ascent;
        return height > 0 ? height : this.paint.getTextSize();
    }
}
