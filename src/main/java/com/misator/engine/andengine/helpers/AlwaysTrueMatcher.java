/*
 * Matcher whose test accepts every object, including null; ignoreTouchAreas passes one to an
 * entity.
 */
package com.misator.engine.andengine.helpers;

import org.andengine.c.a.k;

/**
 * Always matches every object.
 */
final class AlwaysTrueMatcher implements k {
    
    @Override
    public final boolean a(Object pObjectToMatch) {
        return true;
    }
}
