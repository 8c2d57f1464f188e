/*
 * Shows progress over pages as a bar made of three child entities (track, fill and highlight),
 * with an optional label that is rebuilt on each change. setValue and setValues both lead into
 * updateDisplay. It clamps the progression to 0..maxValue and does nothing when the clamped value
 * equals the stored one. A label exists only when both fonts are non-null. setFormat and
 * setReversed affect only the next refresh that actually changes the value.
 */
package com.misator.engine.andengine.entities;

import java.text.MessageFormat;

import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.helpers.EngineUtils;

import org.andengine.c.c_2;
import org.andengine.d.d.a;

/** Composite entity displaying the progression over pages/levels as a bar, with an optional page label */
public class PageIndicator extends org.andengine.c.c.b {

	// ========================================================================
	// Static Fields
	// ========================================================================
	/** For page indicator; current page / total pages */
	private static String PAGE_FORMAT = "{0}/{1}";

	// ========================================================================
	// Members
	// ========================================================================

	private final float padding;

	/**
	 * Replaced on every label refresh; ap() is called on the previous instance before the new one
	 * is added.
	 */
	private ShadowedText pageText;
	private org.andengine.c.f.e background = null;
	private org.andengine.c.f.e fill = null;
	private org.andengine.c.f.e highlight = null;
	/**
	 * MessageFormat pattern: {0} receives the page, or "?" when it is negative, and {1} receives
	 * totalPages.
	 */
	private String format = PAGE_FORMAT;
	private boolean customFormat = false;
	/**
	 * Defaults to true, and only the reversed orientation draws a partial fill.
	 */
	private boolean reversed = true;

	/** Current progression value */
	private int currentValue;
	/** Max progression value */
	private int maxValue;
	/**
	 * The label's total, and the page it shows once the end is reached; this may differ from
	 * maxValue, which bounds the progression.
	 */
	private int totalPages;

	/** Progress bar texture */
	private org.andengine.opengl.c.d.d barTexture;
	private FontDescriptor normalTexture;
	private FontDescriptor lastTexture;
	private boolean hasText;

	// ========================================================================
	// Constructors
	// ========================================================================

	public PageIndicator(float width, float height, int amountOfPages, int max, org.andengine.opengl.c.d.d back,
			org.andengine.opengl.c.d.d _barTexture, org.andengine.opengl.c.d.d highlight, float _padding,
			FontDescriptor normal, FontDescriptor last, org.andengine.opengl.d.e vbom) {
		super(0f, width, height, 0f, vbom);

		super.a(a.i);
		this.padding = _padding;
		this.barTexture = _barTexture;
		// -1 lies outside the clamped range, so the constructor's updateDisplay(0, 0) always
		// passes the change check and draws.
		this.currentValue = -1;
		this.maxValue = amountOfPages;
		this.totalPages = max;
		this.normalTexture = normal;
		this.lastTexture = last;
		this.background = new org.andengine.c.f.e(0f, 0f, back, z());
		this.background.b_(height);
		super.a((c_2) this.background);
		this.fill = new org.andengine.c.f.e(0f, 0f, this.barTexture.l(), z());
		this.fill.g(false);
		super.a((c_2) this.fill);
		this.highlight = new org.andengine.c.f.e(0f, 0f, highlight, z());
		this.highlight.b_(height);
		this.highlight.g(false);
		super.a((c_2) this.highlight);
		// Both fonts are required for text; DefaultPageIndicator passes either both or neither.
		this.hasText = this.normalTexture != null && this.lastTexture != null;
		updateDisplay(0, 0);
	}

	// ========================================================================
	// Getters / Setters
	// ========================================================================

	/** Sets new progression value */
	public final void setValue(int value) {
		this.updateDisplay(value, value);
	}

	public final void setValues(int progression, int displayed) {
		this.updateDisplay(progression, displayed);
	}

	private void updateDisplay(int progression, int displayed) {

		/** Get bounded value */
		int boundedValue = Math.max(0, Math.min(progression, this.maxValue));

		/** Only refresh the display when the bounded value changed */
		if (this.currentValue != boundedValue) {
			this.currentValue = boundedValue;

			boolean negative = this.currentValue < 0;
			boolean atLast = this.reversed && this.currentValue >= this.maxValue;
			// Not reversed (a LOWER threshold): reached at a value from 0 up to the maximum,
			// judged on the value before clamping.
			boolean afterLast = !this.reversed && progression >= 0 && progression <= this.maxValue;
			// The highlight is hidden first so that only the end-reached branch shows it.
			this.highlight.g(false);
			if (negative) {
				this.fill.g(false);
			} else if (atLast || afterLast) {
				this.fill.g(false);
				this.highlight.g(true);
			} else if (this.currentValue == 0) {
				this.fill.g(false);
			} else if (!this.reversed) {
				// TODO handle display of other orientations
				this.fill.g(false);
			} else {
				// TODO maybe add flipped for clarity
				float size = Math.max(
						this.padding,
						Math.min(
								/** Adapt to padding (let minimal margin) */
								this.barTexture.d() * this.currentValue / this.maxValue,
								this.barTexture.d() - this.padding));

				// Example with barTexture.d() of 200 and padding 15: value 1 of 100 gives 2,
				// raised to 15, so the offset is 185; value 99 gives 198, lowered to 185, so the
				// offset is 15.
				float offset = barTexture.d() - size;

				z();
				EngineUtils.setRotatedBounds(fill, barTexture, offset);
				// The fill's b_ argument scales this entity's h_4 by the same fraction, size over
				// barTexture.d().
				this.fill.b_(h_4 * size / barTexture.d());
				this.fill.g(true);
			}

			if (this.hasText) {

				if (pageText != null) {
					pageText.ap();
				}
				// At the end in reversed mode the label shows totalPages instead of the displayed
				// argument.
				int page = (atLast) ? this.totalPages : displayed;
				// The last-page font is chosen at the end in either orientation.
				int textIndex = atLast || afterLast ? 1 : 0;
				FontDescriptor normal = textIndex == 0 ? this.normalTexture : this.lastTexture;
				pageText = new ShadowedText(
						0f,
						0f,
						normal,
						MessageFormat.format(this.format, page < 0 ? "?" : Integer.valueOf(page),
								Integer.valueOf(this.totalPages)), z());

				d(hasText ? background.i + pageText.i : background.i);

				// A custom format centres the label across h_4. The default pattern places it at
				// h_4 minus the label's h_4 minus padding.
				if (this.customFormat) {
					pageText.b(0, this.i - pageText.i);
					EngineUtils.centerX(pageText, 0f, this.h_4);
				} else {
					pageText.b(this.h_4 - pageText.h_4 - padding, this.i - pageText.i);
				}

				super.a((c_2) pageText);
			}
		}

	}

	/**
	 * Also switches label placement to the centred layout from the next refresh onward.
	 */
	public final void setFormat(String _format) {
		format = _format;
		customFormat = true;
	}

	public final void setReversed(boolean _reversed) {
		reversed = _reversed;
	}

	public final org.andengine.c.f.e getBackground() {
		return this.background;
	}
}
