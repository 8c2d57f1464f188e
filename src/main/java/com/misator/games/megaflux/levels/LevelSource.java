/*
 * Enumerates where levels come from. Each source has a storage location from GameConfig, a path
 * prefix, a file extension, and a flag for whether its levels can be edited. CHALLENGE and
 * TUTORIALS use ".json" files and are not editable. EDITOR and COMMUNITY use ".fluxz" and are
 * editable.
 */
package com.misator.games.megaflux.levels;

import com.misator.engine.andengine.helpers.StorageType;
import com.misator.games.megaflux.GameConfig;

public enum LevelSource {

    // Values ========================================

    CHALLENGE(GameConfig.textureLocation, "levels/solo/level-", ".json", false),
    TUTORIALS(GameConfig.audioLocation, "levels/tutorials/tutorial-", ".json", false),
    EDITOR(GameConfig.textureStorage, "levels/editor/slot-", ".fluxz", true), //
    COMMUNITY(GameConfig.audioStorage, "levels/community/level-", ".fluxz", true), //
    /**
     * RANDOM has no storage, prefix or extension: those getters return null and isEditable is
     * false.
     */
    RANDOM;

    // Attributes ====================================

    private final StorageType assets;
    private final String pathPrefix, extension;
    private final boolean editable;

    // Constructors ==================================

    LevelSource() {
        this(null, null, null, false);
    }

    LevelSource(final StorageType pAssets, final String pPathPrefix, final String pExtension,
            final boolean pEditable) {
        this.assets = pAssets;
        this.pathPrefix = pPathPrefix;
        this.extension = pExtension;
        this.editable = pEditable;
    }

    // Getters =======================================

    public final StorageType getAssets() {
        return this.assets;
    }

    public final String getPathPrefix() {
        return this.pathPrefix;
    }

    public final String getExtension() {
        return this.extension;
    }

    public final boolean isEditable() {
        return this.editable;
    }
}
