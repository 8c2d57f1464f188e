// Stand-in for AndEngine's TextOptions under its real name: the obfuscated TextOptions built from the real-named enums.
package org.andengine.entity.text;

public class TextOptions extends org.andengine.c.g.c {
    public TextOptions(AutoWrap pAutoWrap, float pAutoWrapWidth, org.andengine.util.HorizontalAlign pHorizontalAlign) {
        super(org.andengine.c.g.a_2.valueOf(pAutoWrap.name()), pAutoWrapWidth, org.andengine.d.b_2.valueOf(pHorizontalAlign.name()));
    }
}
