/*
 * Defines the tile palette as RGB components in the 0 to 1 range, with a count, a level and a weak
 * flag for most entries. Static helpers map between related types: zip to plain, blue to yellow,
 * and strong to weak and back. findByColor recovers a type from a target's current color, while
 * applyTo, applyToWithAlpha and toColor push a type's color out.
 */
package com.misator.games.megaflux.levels;

import org.andengine.c.c_2;
import org.andengine.d.d.a;

public enum TileType {

    // Values ==========================================

    BLUE(0, 1, 1, 54, 8, false), //
    YELLOW(1, 1, 0, 36, 12, false), //
    ZIPBLUE(0, 0.6f, 1, 48, 10, false), //
    ZIPYELLOW(1, 0.6f, 0, 30, 14, false), //
    SUPERFLUX(0.2f, 1, 0, 42, 20, false), //
    VIRUS(1, 0, 0.2f, 42, 18, false), //
    NONE(1, 1, 1, 29, 2, false), //

    BLUE_WEAK(0.5f, 1, 1, 27, 4, true), //
    YELLOW_WEAK(1, 1, 0.5f, 18, 6, true), //
    ZIPBLUE_WEAK(0.5f, 0.8f, 1, 24, 5, true), //
    ZIPYELLOW_WEAK(1, 0.8f, 0.5f, 15, 7, true), //
    SUPERFLUX_WEAK(0.6f, 1, 0.5f, 21, 10, true), //
    VIRUS_WEAK(1, 0.5f, 0.6f, 21, 9, true), //

    /**
     * Math.random runs once when the enum class initializes, so RANDOM keeps one fixed color for
     * the whole process. It uses the short constructor, so its count and level are 0 and it is not
     * weak.
     */
    RANDOM((float) Math.random(), (float) Math.random(), (float) Math.random()),

    RAINBOW_1(1.0f, 0.0f, 0.0f, 54, 10, false), //
    RAINBOW_2(1.0f, 0.5f, 0.0f, 54, 10, false), //
    RAINBOW_3(1.0f, 1.0f, 0.0f, 54, 10, false), //
    RAINBOW_4(0.5f, 1.0f, 0.0f, 54, 10, false), //
    RAINBOW_5(0.0f, 1.0f, 0.0f, 54, 10, false), //
    RAINBOW_6(0.0f, 1.0f, 0.5f, 54, 10, false), //
    RAINBOW_7(0.0f, 1.0f, 1.0f, 54, 10, false), //
    RAINBOW_8(0.0f, 0.5f, 1.0f, 54, 10, false), //
    RAINBOW_9(0.0f, 0.0f, 1.0f, 54, 10, false), //
    RAINBOW_10(0.5f, 0.0f, 1.0f, 54, 10, false), //
    RAINBOW_11(1.0f, 0.0f, 1.0f, 54, 10, false), //
    RAINBOW_12(1.0f, 0.0f, 0.5f, 54, 10, false);

    // Attributes ======================================

    private final float red, green, blue;
    
    private final int count, level;

    private final boolean weak;

    // Constructors ====================================

    TileType(final float pRed, final float pGreen, final float pBlue) {
        // Short form for color-only entries: count and level 0, not weak.
        this(pRed, pGreen, pBlue, 0, 0, false);
    }

    TileType(final float pRed, final float pGreen, final float pBlue, final int pCount,
            final int pLevel, final boolean pWeak) {
        this.red = pRed;
        this.green = pGreen;
        this.blue = pBlue;

        this.count = pCount;
        this.level = pLevel;
        this.weak = pWeak;
    }

    // Helpers =========================================

    /**
     * Apply tile color to target
     */
    public final void applyTo(final c_2 pTarget) {
        pTarget.a(this.red, this.green, this.blue);
    }

    /**
     * Apply tile color to target, using alpha value
     * 
     * @param pAlpha
     *            Alpha value, between 0.0f (transparent) and 1.0f (opaque)
     */
    public final void applyToWithAlpha(final c_2 pTarget, final float pAlpha) {
        pTarget.a(this.red, this.green, this.blue, pAlpha);
    }

    public final a toColor() {
        // Alpha is fixed at 1, fully opaque.
        return new a(this.red, this.green, this.blue, 1);
    }

    public static TileType findByColor(final c_2 pTile) {
        for (final TileType allType : TileType.values()) {
            // Exact float comparison in declaration order, so the first match wins. YELLOW and
            // RAINBOW_3 share (1,1,0), and BLUE and RAINBOW_7 share (0,1,1), so those colors
            // resolve to YELLOW and BLUE. Returns null when no type matches exactly.
            if (pTile.aj() == allType.red && pTile.ak() == allType.green
                    && pTile.al() == allType.blue) {

                return allType;
            }
        }

        return null;
    }

    /**
     * Convert ZIP colors to their non-ZIP counterparts. All other colors give NONE.
     */
    public static TileType unzip(final TileType pOriginal) {
        // Any input other than the four ZIP types gives NONE, plain BLUE and YELLOW included.
        switch (pOriginal) {
        case ZIPBLUE:
            return BLUE;

        case ZIPYELLOW:
            return YELLOW;

        case ZIPBLUE_WEAK:
            return BLUE_WEAK;

        case ZIPYELLOW_WEAK:
            return YELLOW_WEAK;

        default:
            return NONE;
        }
    }

    /**
     * Swap blue & yellow colors. All other colors give NONE.
     */
    public static TileType swapColor(final TileType pOriginal) {
        // Only the eight blue and yellow variants swap, and each keeps its zip and weak status.
        // SUPERFLUX, VIRUS and the rest give NONE.
        switch (pOriginal) {
        case BLUE:
            return YELLOW;

        case YELLOW:
            return BLUE;

        case ZIPBLUE:
            return ZIPYELLOW;

        case ZIPYELLOW:
            return ZIPBLUE;

        case BLUE_WEAK:
            return YELLOW_WEAK;

        case YELLOW_WEAK:
            return BLUE_WEAK;

        case ZIPBLUE_WEAK:
            return ZIPYELLOW_WEAK;

        case ZIPYELLOW_WEAK:
            return ZIPBLUE_WEAK;

        default:
            return NONE;
        }
    }

    /**
     * Returns a weak version of the input type, where applicable
     * 
     * @return Weakened version of pType if possible, otherwise pType
     */
    public static TileType weaken(final TileType pType) {
        // Input without a weak form comes back unchanged, so BLUE_WEAK and NONE stay as they are,
        // unlike strengthen.
        switch (pType) {
        case BLUE:
            return BLUE_WEAK;

        case YELLOW:
            return YELLOW_WEAK;

        case ZIPBLUE:
            return ZIPBLUE_WEAK;

        case ZIPYELLOW:
            return ZIPYELLOW_WEAK;

        case SUPERFLUX:
            return SUPERFLUX_WEAK;

        case VIRUS:
            return VIRUS_WEAK;

        default:
            return pType;
        }
    }

    /**
     * Returns a strong version of the input type, where applicable.
     * 
     * @return Strengthened version of pType if possible, otherwise NONE
     */
    public static TileType strengthen(final TileType pType) {
        // Input without a strong form gives NONE rather than itself, so strengthen(BLUE) is NONE,
        // not BLUE.
        switch (pType) {
        case BLUE_WEAK:
            return BLUE;

        case YELLOW_WEAK:
            return YELLOW;

        case ZIPBLUE_WEAK:
            return ZIPBLUE;

        case ZIPYELLOW_WEAK:
            return ZIPYELLOW;

        case SUPERFLUX_WEAK:
            return SUPERFLUX;

        case VIRUS_WEAK:
            return VIRUS;

        default:
            return NONE;
        }
    }

    /**
     * Check if the current color propagate charges or not.
     * 
     * @return true for conductive, false otherwise
     */
    public final boolean isConductive() {
        // Only ZIPBLUE, ZIPYELLOW and VIRUS block charges; their weak variants and every other
        // type count as conductive.
        return !ZIPBLUE.equals(this) && !ZIPYELLOW.equals(this) && !VIRUS.equals(this);
    }

    // Getters =========================================

    public final float getRed() {
        return this.red;
    }

    public final float getGreen() {
        return this.green;
    }

    public final float getBlue() {
        return this.blue;
    }
    
    public final int getCount() {
        return this.count;
    }
    
    public final int getLevel() {
        return this.level;
    }
}
