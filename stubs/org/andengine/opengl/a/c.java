// Stand-in for AndEngine's FontManager (never named by the project): keeps the loaded fonts.
package org.andengine.opengl.a;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final List<a_2> fonts = new ArrayList<a_2>();

    /** loadFont */
    public void a(a_2 pFont) {
        if (!this.fonts.contains(pFont)) {
            this.fonts.add(pFont);
        }
    }
}
