/*
 * Ranks levels into tiers, each listing the board sizes it covers. Each tier also gives a label
 * resource and a size limit that depends on the level source and the chosen Difficulty.
 * BoardSize.getTier maps a size back to a tier by width.
 */
package com.misator.games.megaflux.levels;

import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.StringResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum LevelTier {

    BEGINNER(Arrays.asList(new BoardSize(3, 3), new BoardSize(3, 4), new BoardSize(4, 4), new BoardSize(4, 5), new BoardSize(4, 6))), //
    EASY(Arrays.asList(new BoardSize(5, 5), new BoardSize(5, 6), new BoardSize(5, 7))), //
    MEDIUM(Arrays.asList(new BoardSize(6, 6), new BoardSize(6, 7), new BoardSize(6, 8))), //
    HARD(Arrays.asList(new BoardSize(7, 7), new BoardSize(7, 8), new BoardSize(7, 9))), //
    VERY_HARD(Arrays.asList(new BoardSize(8, 8), new BoardSize(8, 9))), //
    EXTREME(Arrays.asList(new BoardSize(8, 10))), //
    UNSPECIFIED(new ArrayList<BoardSize>()); // COULD BE ANY SIZE

    // Attributes ===================================

    private final List sizes;

    // Constructors =================================

    LevelTier(List pSizes) {
        this.sizes = pSizes;
    }

    // Getters =======================================

    public final int getLabelRes() {
        // The name is built from the declaration position, e.g. MEDIUM gives "difficulty_2_label",
        // so reordering the constants changes which label each tier looks up.
        final String resourceName = "difficulty_" + this.ordinal() + "_label";
        return EngineUtils.getResourceId(StringResources.class, resourceName, R.string.text_missing);
    }

    /**
     * Get the size limit of this tier for the specified level source and level difficulty
     * 
     * @param pSource
     *            The level source requesting the size
     * 
     * @return the limit, or -1 when none applies to the current source
     */
    public final int getSizeLimit(final LevelSource pSource, final Difficulty pDifficulty) {
        // -1 stays whenever no case matches: TUTORIALS and EDITOR sources, CHALLENGE tiers above
        // EASY, or HARD difficulty. For RANDOM or COMMUNITY, pDifficulty must be non-null, because
        // switching on a null enum throws NullPointerException; CHALLENGE ignores it. Example:
        // HARD tier, COMMUNITY, EASY difficulty gives 5.
        int ret = -1;
        if (LevelSource.CHALLENGE.equals(pSource)) {
            switch (this) {
            case BEGINNER:
                ret = 3;
                break;
            case EASY:
                ret = 5;
                break;
            }
        } else if (LevelSource.RANDOM.equals(pSource) || LevelSource.COMMUNITY.equals(pSource)) {
            switch (pDifficulty) {
            case EASY:
                ret = BEGINNER.equals(this) ? 3 : 5;
                break;
            case MEDIUM:
                ret = 10;
                break;
            }
        }

        return ret;
    }
}
