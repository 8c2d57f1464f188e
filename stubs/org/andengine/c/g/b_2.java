// Stand-in for AndEngine's Text: keeps its text, font and options; its size is measured with the font's Paint (auto-wrapped by words when asked).
package org.andengine.c.g;

import java.util.ArrayList;
import java.util.List;

public class b_2 extends org.andengine.c.e.a {
    public static final org.andengine.opengl.d.a.c b = new org.andengine.opengl.d.a.c();

    private final org.andengine.opengl.a.a_2 font;
    private final int charactersMaximum;
    private final c textOptions;
    private CharSequence text = "";
    private final List<CharSequence> lines = new ArrayList<CharSequence>();

    public b_2(float pX, float pY, org.andengine.opengl.a.a_2 pFont, CharSequence pText, int pCharactersMaximum, c pTextOptions,
            org.andengine.c.g.b.b pTextVertexBufferObject, org.andengine.opengl.b.g pShaderProgram) {
        super(pX, pY, 0, 0, pTextVertexBufferObject.getVertexBufferObjectManager());
        this.font = pFont;
        this.charactersMaximum = pCharactersMaximum;
        this.textOptions = pTextOptions;
        a(pText);
    }

    /** setText: lays the text out into lines and sizes the entity. */
    public void a(CharSequence pText) {
        // The length is never checked against charactersMaximum, unlike AndEngine's Text, which
        // throws OutOfCharactersException when the text has more characters than that.
        this.text = pText;
        this.lines.clear();
        // Horizontal alignment is never applied to the lines here, since no vertices are built.
        final boolean wrap = this.textOptions.getAutoWrap() == a_2.WORDS && this.textOptions.getAutoWrapWidth() > 0;
        float width = 0;
        for (String paragraph : pText.toString().split("\n", -1)) {
            if (!wrap) {
                this.lines.add(paragraph);
                width = Math.max(width, measure(paragraph));
                continue;
            }
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                final String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && measure(candidate) > this.textOptions.getAutoWrapWidth()) {
                    this.lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(candidate);
                }
            }
            this.lines.add(line.toString());
        }
        if (wrap) {
            width = this.textOptions.getAutoWrapWidth();
        }
        e(width, this.lines.size() * (this.font == null ? 0 : this.font.getLineHeight()));
    }

    private float measure(String pText) {
        return this.font == null ? 0 : this.font.measureText(pText);
    }

    /** getText */
    public CharSequence g() {
        return this.text;
    }

    /** getCharactersMaximum */
    public int f() {
        return this.charactersMaximum;
    }

    /** getLines */
    public List<CharSequence> h() {
        return this.lines;
    }

    /** getFont */
    public org.andengine.opengl.a.a_2 e() {
        return this.font;
    }

    /** getTextOptions */
    public c q() {
        return this.textOptions;
    }
}
