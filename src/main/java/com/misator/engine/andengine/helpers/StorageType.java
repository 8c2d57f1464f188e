package com.misator.engine.andengine.helpers;

/**
 * Types de supports des stockages.
 */
public enum StorageType {
    /**
     * Stockage interne au paquet.
     */
    INTERNAL,
    /**
     * Stockage externe au paquet.
     */
    EXTERNAL,
    /**
     * Stockage des <code>Assets</code> (lecture seule).
     */
    ASSETS
}
