/*
 * Filter passed to the inherited a(...) by setChildrenTouchAreasTouchable. Its a(Object) answers
 * true for each touch area that is a c_2 attached under the given entity and, when storing is on,
 * adds those areas to the caller's set, which the caller may keep in childTouchAreas.
 */
package com.misator.engine.andengine.scenes;

import com.misator.engine.andengine.helpers.EngineUtils;

import java.util.Set;

import org.andengine.c.a_2;
import org.andengine.c.c_2;
import org.andengine.c.d.d;
import org.andengine.c.d.e;

final class ChildTouchAreaCollector implements e {
    final BaseLayeredScene scene;
    private final a_2 entity;
    private final boolean storeMatches;
    private final Set matches;

    ChildTouchAreaCollector(final BaseLayeredScene scene, final a_2 entity, final boolean storeMatches, final Set matches) {
        this.scene = scene;
        this.entity = entity;
        this.storeMatches = storeMatches;
        this.matches = matches;
    }

    @Override
    public final boolean a(final Object object) {
        // Every object offered must be a d or this cast throws ClassCastException, and an area
        // that is not a c_2 never matches.
        final d touchArea = (d) object;
        final boolean isChild = touchArea instanceof c_2 && EngineUtils.isAttachedUnder((c_2) touchArea, this.entity);
        if (this.storeMatches) {
            if (isChild) {
                this.matches.add(touchArea);
            }
        }
        return isChild;
    }
}
