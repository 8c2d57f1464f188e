// Stand-in for AndEngine's FontUtils.
package org.andengine.opengl.a;

public class d {
    /** measureText(font, text) */
    public static float a(a_2 pFont, String pText) {
        return pFont.measureText(pText);
    }
}
