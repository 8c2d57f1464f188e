/*
 * Describes a board as a width and height in cells, orders sizes by width and then height, and
 * converts to and from the "WxH" text form. A fixed, ascending table of preset sizes backs next(),
 * which steps through them by binary search. getTier() maps a size to its LevelTier by width.
 * equals, hashCode and compareTo agree, so equal sizes sort together and hash alike.
 */
package com.misator.games.megaflux.levels;

import java.text.ParseException;
import java.util.Arrays;

/**
 * Board size in number of cells. Size is ordered first by width, then by height. Size is
 * represented using format "{width}x{height}".
 * 
 */
public final class BoardSize implements Comparable {

    // Values ====================================

    private static final BoardSize[] presets = { //
        new BoardSize(4, 4), new BoardSize(4, 5), new BoardSize(4, 6), //
        new BoardSize(5, 5), new BoardSize(5, 6), new BoardSize(5, 7), //
        new BoardSize(6, 6), new BoardSize(6, 7), new BoardSize(6, 8), //
        new BoardSize(7, 7), new BoardSize(7, 8), new BoardSize(7, 9), //
        new BoardSize(8, 8), new BoardSize(8, 9), new BoardSize(8, 10)};

    // Attributes ================================

    private final int width, height;

    // Constructors ==============================

    public BoardSize(final int pWidth, final int pHeight) {
        this.width = pWidth;
        this.height = pHeight;
    }

    // Helpers =====================================

    private int compareSize(final BoardSize pSize) {
        // Width decides first and height only breaks ties: 5x7 against 6x5 gives -1 because 5 < 6,
        // even though 7 > 5.
        if (this.width < pSize.width || (this.width == pSize.width && this.height < pSize.height)) {
            return -1;
        } else if ((this.width != pSize.width || this.height != pSize.height) &&
                ((this.width == pSize.width && this.height > pSize.height) ||
                this.width > pSize.width)) {
            return 1;
        }

        return 0;
    }

    // Inherited ===================================

    @Override
    public final int compareTo(final Object pObj) {
        return compareSize((BoardSize) pObj);
    }

    @Override
    public final boolean equals(final Object pObj) {
        return pObj instanceof BoardSize && compareSize((BoardSize) pObj) == 0;
    }

    @Override
    public final int hashCode() {
        // Hashing the "WxH" text matches equals, since two sizes are equal exactly when width and
        // height match, which is exactly when their strings match.
        return toString().hashCode();
    }

    @Override
    public final String toString() {
        return "" + this.width + "x" + this.height;
    }

    // Helpers ====================================

    public static BoardSize parse(final String pSize) throws ParseException {
        // Splits on the first 'x', so "6x8" gives 6 columns and 8 rows. Only a missing 'x' raises
        // ParseException; non-numeric parts such as "x5" or "6xa" raise NumberFormatException from
        // parseInt instead.
        final int splitIdx = pSize.indexOf("x");
        if (splitIdx == -1) {
            throw new ParseException("parse(" + pSize + ") KO: " + "invalid syntax, should be 'CxR'.",
                    0);
        }

        final int c = Integer.parseInt(pSize.substring(0, splitIdx));
        final int r = Integer.parseInt(pSize.substring(splitIdx + 1));
        return new BoardSize(c, r);
    }

    public static BoardSize tryParse(final String pSize) {
        try {
            return parse(pSize);
        } catch (Exception e) {
            // Any failure, including a null argument or bad digits, yields null rather than an
            // exception.
            return null;
        }
    }

    public final BoardSize next() {
        // Relies on presets being sorted by compareTo. A found size moves to the following preset
        // (4x6 gives 5x5); an absent one maps to its insertion point, the first larger preset (3x3
        // gives 4x4). Both results are clamped to the last index, so 8x10 and 9x9 both give 8x10.
        final int p = Arrays.binarySearch(presets, this);
        final int n = Math.min(p >= 0 ? p + 1 : -p - 1, presets.length - 1);
        return presets[n];
    }

    // Getters ====================================

    public static BoardSize[] getPresets() {
        // Returns the same array next() searches, so its ascending order has to be kept.
        return presets;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getArea() {
        return this.width * this.height;
    }

    public final LevelTier getTier() {
        switch (this.width) {
        case 3:
        case 4:
            return LevelTier.BEGINNER;
        case 5:
            return LevelTier.EASY;
        case 6:
            return LevelTier.MEDIUM;
        case 7:
            return LevelTier.HARD;
        case 8:
            // Width 8 splits on height: exactly 10 is EXTREME, and any other height, such as 8x9
            // or 8x12, is VERY_HARD. Widths outside 3 to 8 give UNSPECIFIED.
            return this.height == 10 ? LevelTier.EXTREME : LevelTier.VERY_HARD;
        default:
            return LevelTier.UNSPECIFIED;
        }
    }

}
