/*
 * Text entity that loads its font from TextureManager by a FontDescriptor and can carry a copy of
 * itself as a shadow child. Every constructor funnels into the last one and fills in defaults: the
 * initial text length as character capacity, STATIC draw type, and a vertex buffer of thirty
 * entries per character. Fonts that are colored but not stroke fonts tint the text at
 * construction. createShadow builds the shadow from a ShadowedFontType, later text changes are
 * mirrored to it, and the alpha override walks the chain of texts marked shadowAttached.
 */
package com.misator.engine.andengine.entities;

import android.graphics.Color;

import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.ColoredFontType;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.ShadowedFontType;
import com.misator.engine.andengine.ads.model.StrokeFontType;
import com.misator.engine.andengine.helpers.EngineUtils;

import org.andengine.c.c_2;
import org.andengine.c.g.b.a;
import org.andengine.c.g.b_2;
import org.andengine.c.g.c;
import org.andengine.opengl.d.a_2;
import org.andengine.opengl.d.e;

public class ShadowedText extends b_2 {

	private static final String LOG_TAG = ShadowedText.class.getSimpleName();

	private final FontDescriptor fontType;
	private boolean shadowAttached;
	/**
	 * Null until createShadow runs. Text updates and the alpha walk follow this reference.
	 */
	private ShadowedText shadowText;

	public ShadowedText(float pX, float pY, FontDescriptor fontType, CharSequence pText, e pVertexBufferObjectManager) {
		this(pX, pY, fontType, pText, pVertexBufferObjectManager, a_2.STATIC);
	}

	public ShadowedText(float pX, float pY, FontDescriptor fontType, CharSequence pText, e pVertexBufferObjectManager,
			a_2 pDrawType) {
		this(pX, pY, fontType, pText, new c(), pVertexBufferObjectManager, pDrawType);
	}

	public ShadowedText(float pX, float pY, FontDescriptor fontType, CharSequence pText, c pTextOptions,
			e pVertexBufferObjectManager) {
		this(pX, pY, fontType, pText, pTextOptions, pVertexBufferObjectManager, a_2.STATIC);
	}

	private ShadowedText(float pX, float pY, FontDescriptor fontType, CharSequence pText, c pTextOptions,
			e pVertexBufferObjectManager, a_2 pDrawType) {
		// Capacity equals the initial text length, so "Score" allows 5 characters.
		this(pX, pY, fontType, pText, pText.length(), pTextOptions, pVertexBufferObjectManager, pDrawType);
	}

	public ShadowedText(float pY, FontDescriptor fontType, CharSequence pText, int pCharactersMaximum,
			e pVertexBufferObjectManager) {
		this(0, pY, fontType, pText, pCharactersMaximum, new c(), pVertexBufferObjectManager, a_2.STATIC);
	}

	private ShadowedText(float pY, FontDescriptor fontType, CharSequence pText, int pCharactersMaximum,
			e pVertexBufferObjectManager, a_2 pDrawType) {
		this(0, pY, fontType, pText, pCharactersMaximum, new c(), pVertexBufferObjectManager, pDrawType);
	}

	public ShadowedText(float pX, float pY, FontDescriptor fontType, CharSequence pText,
			int pCharactersMaximum, c pTextOptions, e pVertexBufferObjectManager) {
		this(pX, pY, fontType, pText, pCharactersMaximum, pTextOptions, pVertexBufferObjectManager, a_2.STATIC);
	}

	private ShadowedText(float pX, float pY, FontDescriptor fontType, CharSequence pText,
			int pCharactersMaximum, c pTextOptions, e pVertexBufferObjectManager, a_2 pDrawType) {
		// The buffer holds capacity times 30, e.g. 12 characters give 360.
		this(pX, pY, fontType, pText, pCharactersMaximum, pTextOptions,
				new a(pVertexBufferObjectManager, pCharactersMaximum * 30, pDrawType, b));
	}

	private ShadowedText(float pX, float pY, FontDescriptor pFont, CharSequence pText,
			int pCharactersMaximum, c pTextOptions, org.andengine.c.g.b.b pStaticTextVertexBufferObject) {
		this(pX, pY, pFont, pText, pCharactersMaximum, pTextOptions, pStaticTextVertexBufferObject,
				org.andengine.opengl.b.b_2.a());
	}

	private ShadowedText(float pX, float pY, FontDescriptor fontType, CharSequence pText,
			int pCharactersMaximum, c pTextOptions,
			org.andengine.c.g.b.b pStaticTextVertexBufferObject, org.andengine.opengl.b.g pShaderProgram) {
		super(pX, pY, TextureManager.getFont(fontType), pText, pCharactersMaximum, pTextOptions,
				pStaticTextVertexBufferObject, pShaderProgram);
		this.fontType = fontType;
		this.shadowAttached = false;

		// White is skipped. Other colors are split into channels scaled to 0..1, so a red channel
		// of 128 becomes about 0.502.
		if (this.fontType instanceof ColoredFontType && !(this.fontType instanceof StrokeFontType)) {
			int color = ((ColoredFontType) fontType).color;
			if (color != Color.WHITE) {
				a(
						Color.red(color) / 255f,
						Color.green(color) / 255f,
						Color.blue(color) / 255f,
						Color.alpha(color) / 255f);
			}
		}
	}

	@Override
	public final void a(CharSequence pText) {
		// The shadow receives the same text so both stay identical. Any failure is logged and
		// rethrown as a RuntimeException naming the text.
		try {
			super.a(pText);
			if (this.shadowText != null) {
				this.shadowText.a(pText);
			}
		} catch (Exception e) {
			org.andengine.d.e.a.a(LOG_TAG, "setText(" + pText + ") KO: " + e, e);
			throw new RuntimeException("setText(" + pText + ") KO: " + e, e);
		}
	}

	@Override
	public final void a_(float pAlpha) {
		// Each text marked shadowAttached passes pAlpha to its base method through
		// superOnManagedUpdate and then moves on to its shadow. The walk returns if there is no
		// shadow.
		ShadowedText here = this;
		while (here.shadowAttached) {
			here.superOnManagedUpdate(pAlpha);
			// Propagate caller value to child
			if (here.shadowText == null) {
				return;
			} else {
				here = here.shadowText;
			}
		}

		// Apply to the first text without an attached shadow
		if (pAlpha == 1.0f) {
			here.g(true);
		} else if (pAlpha == 0.0f) {
			here.g(false);
		}
	}

	public final FontDescriptor getFontType() {
		return this.fontType;
	}

	public final boolean isShadowAttached() {
		return this.shadowAttached;
	}

	public final void setShadowAttached(boolean shadowAttached) {
		// Turning the flag on applies alpha blending to this text and any existing shadow. A
		// shadow created later gets no blend from this call, and turning the flag off undoes
		// nothing.
		this.shadowAttached = shadowAttached;
		if (this.shadowAttached) {
			EngineUtils.applyAlphaBlend((org.andengine.c.e.d) this);
			if (shadowText != null) {
				EngineUtils.applyAlphaBlend((org.andengine.c.e.d) this.shadowText);
			}
		}
	}

	/**
	 * The shadow is attached as a child at (shadowOffset, shadowOffset), using baseFont and four
	 * values read from this text. If the font is not a ShadowedFontType, IllegalStateException is
	 * thrown. Calling again attaches another child without detaching the previous one.
	 */
	public final void createShadow() {
		if (this.fontType instanceof ShadowedFontType) {
			ShadowedFontType fontType = (ShadowedFontType) this.fontType;
			this.shadowText = new ShadowedText(fontType.shadowOffset, fontType.shadowOffset,
					fontType.baseFont, g(), f(), q(), z());
			int color = fontType.shadowColor;
			if (color != Color.WHITE) {
				this.shadowText.a(Color.red(color) / 255f, Color.green(color) / 255f,
						Color.blue(color) / 255f, Color.alpha(color) / 255f);
			}
			this.shadowText.i(true);
			this.a((c_2) this.shadowText);
			this.shadowText.e(-1);
			this.aq();
		} else {
			throw new IllegalStateException("attachShadow() KO: mFontType not instance of ShadowedFontType: "
					+ this.fontType);
		}
	}

	public final boolean hasShadow() {
		return this.shadowText != null && this.shadowText.X();
	}

	/**
	 * Lets the loop in a_ call the base method on other instances in the chain, which super cannot
	 * reach.
	 */
	private void superOnManagedUpdate(float pAlpha) {
		super.a_(pAlpha);
	}

}
