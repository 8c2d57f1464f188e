package com.misator.games.megaflux.catalog;

import android.graphics.Color;

import com.misator.engine.andengine.ads.model.ColoredFontType;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.FontType;
import com.misator.engine.andengine.ads.model.ShadowedFontType;
import com.misator.engine.andengine.ads.model.StrokeFontType;

/**
 * Identifiers of the fonts to use in game.
 *
 **/
public enum FontId {

	/**
	 * Numbers font, size=32, white, without stroke or shadow.
	 * Uses Optimus Numbers FontType.
	 */
	NB_WHITE_32,
	/**
	 * Numbers font, size=32, white, with white shadow.
	 * Uses Optimus Numbers FontType.
	 */
	NB_WHITE_32_SH,

	/**
	 * UI font, size=18, white, without stroke or shadow.
	 * Uses Optimus FontType.
	 */
	UI_WHITE_18,
	/**
	 * UI font, size=18, white, with white shadow.
	 * Uses Optimus FontType.
	 */
	UI_WHITE_18_SH,

	/**
	 * UI font, size=20, white, without stroke or shadow.
	 * Uses Optimus FontType.
	 */
	UI_WHITE_20,

	/**
	 * UI font, size=24, white, without stroke or shadow.
	 * Uses Optimus FontType.
	 */
	UI_WHITE_24,
	/**
	 * UI font, size=24, green, without stroke or shadow.
	 * Uses Optimus FontType.
	 */
	UI_GREEN_24,
	/**
	 * UI font, size=24, white, with white shadow.
	 * Uses Optimus FontType.
	 */
	UI_WHITE_24_SH,
	/**
	 * UI font, size=24, stroked, light blue.
	 * Uses Optimus FontType.
	 */
	UI_LTBLUE_24_SK,
	/**
	 * UI font, size=24, stroked, pink.
	 * Uses Optimus FontType.
	 */
	UI_PINK_24_SK,

	/**
	 * UI font, size=25, pure white, without stroke or shadow.
	 * Uses Optimus FontType.
	 */
	UI_WHITE_25,
	/**
	 * UI font, size=25, with light blue shadow.
	 * Uses Optimus FontType.
	 */
	UI_LTBLUE_25_SH,

	/**
	 * UI font, size=28, pure white, without stroke or shadow.
	 * Uses Optimus FontType.
	 */
	UI_WHITE_28,
	/**
	 * UI font, size=28, white, with white shadow.
	 * Uses Optimus FontType.
	 */
	UI_WHITE_28_SH,
	/**
	 * UI font, size=28, with light blue shadow.
	 * Uses Optimus FontType.
	 */
	UI_LTBLUE_28_SH,

	/**
	 * UI font, size=32, white, without stroke or shadow.
	 * Uses Optimus FontType.
	 */
	UI_WHITE_32,
	/**
	 * UI font, size=32, gold, without stroke or shadow.
	 * Uses Optimus FontType.
	 */
	UI_GOLD_32,

	/**
	 * UI font, size=40, white, without stroke or shadow.
	 * Uses Optimus FontType.
	 */
	UI_WHITE_40,
	/**
	 * UI font, size=40, stroked, light green.
	 * Uses Optimus FontType.
	 */
	UI_LTGREEN_40_SK,
	/**
	 * UI font, size=40, stroked, light red.
	 * Uses Optimus FontType.
	 */
	UI_LTRED_40_SK,

	/**
	 * Title font, size=48, pure white, without stroke or shadow.
	 * Uses Voltage FontType.
	 */
	TITLE_WHITE_48,
	/**
	 * Title font, size=48, light blue, without stroke or shadow.
	 * Uses Voltage FontType.
	 */
	TITLE_LTBLUE_48;


	/**
	 * Related font type.
	 * It is filled in the static block of this enum.
	 */
	private FontDescriptor fontType;

	/** @see #fontType */
	private static void setFontType(final FontId pFontId, final FontDescriptor pFontDescriptor) {
		pFontDescriptor.setFontName(pFontId.name());
		// Each id may be assigned only once. A second assignment throws here, inside the static
		// block, so FontId fails to initialize and every later use of it fails.
		if (pFontId.fontType != null) {
			throw new IllegalStateException("setFontType("+pFontId.name()+
					", pFontType="+pFontDescriptor+") KO: FontId.mFontType already defined !");
		}
		pFontId.fontType = pFontDescriptor;
	}

	/** @return The related font type. */
	public final FontDescriptor getFontType() {
		// Never null once the class is initialized, because the static block checks every
		// constant.
		return this.fontType;
	}

	/** Set the FontType of each FontId, then check each FontId has one. */
	static {
		// Order matters: derived descriptors read their base's fontType at construction, so each
		// base must be assigned on an earlier line, or the derived one receives null.
		FontId.setFontType(FontId.NB_WHITE_32		, new FontType("fonts/Optimus_numbers.ttf", 32f, 24));
		// Shadowed, colored and stroked variants wrap an existing descriptor instead of loading
		// the font file again.
		FontId.setFontType(FontId.NB_WHITE_32_SH		, new ShadowedFontType(FontId.NB_WHITE_32.fontType, Color.WHITE));
		FontId.setFontType(FontId.UI_WHITE_18		, new FontType("fonts/Optimus.ttf", 18f, 163));
		FontId.setFontType(FontId.UI_WHITE_18_SH		, new ShadowedFontType(FontId.UI_WHITE_18.fontType, Color.WHITE));
		FontId.setFontType(FontId.UI_WHITE_20		, new FontType("fonts/Optimus.ttf", 20f, 163));
		FontId.setFontType(FontId.UI_WHITE_24		, new FontType("fonts/Optimus.ttf", 24f, 163));
		// An alpha of 255 makes the tint fully opaque; the other three values are red, green and
		// blue.
		FontId.setFontType(FontId.UI_GREEN_24		, new ColoredFontType(FontId.UI_WHITE_24.fontType, Color.argb(255, 102, 255, 0)));
		FontId.setFontType(FontId.UI_WHITE_24_SH		, new ShadowedFontType(FontId.UI_WHITE_24.fontType, Color.WHITE));
		// UI_WHITE_24's descriptor backs four variants (green, shadowed, light blue stroke and
		// pink stroke), so they all share one base instance.
		FontId.setFontType(FontId.UI_LTBLUE_24_SK	, new StrokeFontType(FontId.UI_WHITE_24.fontType, Color.argb(255, 204, 255, 255)));
		FontId.setFontType(FontId.UI_PINK_24_SK		, new StrokeFontType(FontId.UI_WHITE_24.fontType, Color.argb(255, 255, 204, 204)));
		FontId.setFontType(FontId.UI_WHITE_25		, new FontType("fonts/Optimus.ttf", 25f, 163));
		FontId.setFontType(FontId.UI_LTBLUE_25_SH	, new ShadowedFontType(FontId.UI_WHITE_25.fontType, Color.argb(255, 204, 255, 255)));
		FontId.setFontType(FontId.UI_WHITE_28		, new FontType("fonts/Optimus.ttf", 28f, 163));
		FontId.setFontType(FontId.UI_WHITE_28_SH		, new ShadowedFontType(FontId.UI_WHITE_28.fontType, Color.WHITE));
		FontId.setFontType(FontId.UI_LTBLUE_28_SH	, new ShadowedFontType(FontId.UI_WHITE_28.fontType, Color.argb(255, 204, 255, 255)));
		FontId.setFontType(FontId.UI_WHITE_32		, new FontType("fonts/Optimus.ttf", 32f, 163));
		FontId.setFontType(FontId.UI_GOLD_32			, new ColoredFontType(FontId.UI_WHITE_32.fontType, Color.argb(255, 255, 204, 0)));
		FontId.setFontType(FontId.UI_WHITE_40		, new FontType("fonts/Optimus.ttf", 40f, 163));
		FontId.setFontType(FontId.UI_LTGREEN_40_SK	, new StrokeFontType(FontId.UI_WHITE_40.fontType, Color.argb(255, 153, 255, 102)));
		FontId.setFontType(FontId.UI_LTRED_40_SK		, new StrokeFontType(FontId.UI_WHITE_40.fontType, Color.argb(255, 255, 102, 102)));
		// The title fonts use a different font file from the UI fonts; TITLE_LTBLUE_48 below
		// derives from this entry.
		FontId.setFontType(FontId.TITLE_WHITE_48		, new FontType("fonts/dendritic_voltage.ttf", 48f, 121));
		FontId.setFontType(FontId.TITLE_LTBLUE_48	, new ColoredFontType(FontId.TITLE_WHITE_48.fontType, Color.argb(255, 204, 255, 255)));
		// Check each font id has a type !
		for (final FontId lFontId : FontId.values()) {
			if (lFontId.fontType == null) {
				throw new IllegalStateException("checkFontIds() FontId("+lFontId.name()
						+") font type undefined !");
			}
		}
	}

}
