/*
 * Keeps numbered layer entities in a SparseArray and lets callers turn off, and later turn back
 * on, the touch areas attached under a layer or under any other entity. Layers are created or
 * added with a z-index and passed to the inherited a(...). removeLayer and
 * setLayerTouchAreasTouchableAndStore both end in setChildrenTouchAreasTouchable. With pTouchable
 * false, that method hands a ChildTouchAreaCollector to the inherited a(...) and, when storing,
 * remembers the matched areas per entity in childTouchAreas. With true, the remembered areas still
 * attached under the entity are passed one by one to a(...), and resetStoredTouchAreas drops those
 * memories.
 */
package com.misator.engine.andengine.scenes;

import android.content.Context;
import android.util.SparseArray;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.helpers.EngineUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.andengine.c.a_2;
import org.andengine.c.c_2;
import org.andengine.c.d.d;
import org.andengine.c.d.e;

public abstract class BaseLayeredScene extends BaseScene {

    private static final String TAG = BaseLayeredScene.class.getSimpleName();
    /**
     * Layer entities keyed by the caller's layer number; getLayer returns null for a number that
     * was never added.
     */
    private final SparseArray layers;
    /**
     * The key is the entity given to setChildrenTouchAreasTouchable. The value is the set
     * recorded by the first storing call that turned areas off; later storing calls keep that
     * first set.
     */
    private final Map childTouchAreas;

    public BaseLayeredScene(final Context pParentActivity) {
        super(pParentActivity);

        this.layers = new SparseArray();
        this.childTouchAreas = new HashMap();
    }

    /**
     * Final override that only delegates to super, so subclasses cannot change this entry point.
     */
    @Override
    public final void a(final c_2 pEntity) {
        super.a(pEntity);
    }

    public final a_2 getLayer(final int pLayer) {
        return (a_2) this.layers.get(pLayer);
    }

    /**
     * pZIndex goes to the entity's e(...) before the entity is stored under pLayer and passed to
     * the inherited a(...), and the same entity is returned for chaining. Reusing a layer number
     * replaces only the map entry.
     */
    public final a_2 addLayer(final int pLayer, final a_2 pLayerEntity, final int pZIndex) {
        pLayerEntity.e(pZIndex);
        this.layers.put(pLayer, pLayerEntity);
        super.a(pLayerEntity);
        return pLayerEntity;
    }

    /**
     * Builds a fresh a_2 with its no-argument constructor and registers it through addLayer; for
     * example, createLayer(2, 10) stores the new entity under key 2 and passes 10 to its e(...).
     */
    public a_2 createLayer(final int pLayer, final int pZIndex) {
        final a_2 layer = new a_2();
        return addLayer(pLayer, layer, pZIndex);
    }

    /**
     * Does nothing for an unknown layer number, whereas the other layer methods dereference
     * getLayer's result directly.
     */
    public final void dispatchLayerTouch(final int pLayer, final c_2 event) {
        final c_2 entity = getLayer(pLayer);
        if (entity != null) {
            entity.a(event);
        }
    }

    /**
     * Touch areas under the layer are collected without storing, then its children are detached.
     * The layer itself stays in layers, so getLayer still returns it.
     */
    public final void removeLayer(final int pLayer) {
        setLayerChildrenTouchable(pLayer, false, false);
        EntityDetacher.detachChildren(getLayer(pLayer));
    }

    /**
     * The layer must exist; for an unknown number getLayer returns null and this call throws
     * NullPointerException.
     */
    public final void setLayerTouchAreasEnabled(final int pLayer, final boolean pTouchable) {
        getLayer(pLayer).h(pTouchable);
    }

    private void setLayerChildrenTouchable(final int pLayer, boolean enabled, final boolean store) {
        final a_2 layer = getLayer(pLayer);
        setChildrenTouchAreasTouchable(layer, enabled, store);
    }

    /**
     * Unregisters the touch areas attached under the given entity (optionally storing them),
     * or registers the stored ones again.
     */
    public final void setChildrenTouchAreasTouchable(final a_2 anEntity, final boolean pTouchable, final boolean store) {
        // Counted only when debug logging is on, since the value appears only in the debug message
        // below.
        final int previousChildrenCount = (MisaTorLogger.isDebugEnabled() ? aA().size() : 0);

        final Set knownTouchAreas = (Set) this.childTouchAreas.get(anEntity);

        // With store false the collector records nothing, so set stays empty and the map is left
        // unchanged.
        if (!pTouchable) {
            final Set set = new HashSet();
            final e filter = new ChildTouchAreaCollector(this, anEntity, store, set);
            a(filter);
            if (store && knownTouchAreas == null) {
                childTouchAreas.put(anEntity, set);
            }
        } else if (knownTouchAreas != null && !knownTouchAreas.isEmpty()) {
            // The iterator allows dropping stale stored areas while looping
            final Iterator iterator = knownTouchAreas.iterator();
            // For example, after (layer, false, true) records {b1, b2}, a call with true offers b1
            // and b2 again; if b2 has since been attached elsewhere, it is dropped from the stored
            // set with a warning. The stored set stays in the map after restoring, so later true
            // calls offer the same areas until resetStoredTouchAreas.
            while (iterator.hasNext()) {
                final d touchArea = (d) iterator.next();
                if ((touchArea instanceof c_2 && !EngineUtils.isAttachedUnder((c_2) touchArea, anEntity))) {
                    if (MisaTorLogger.isWarningEnabled()) {
                        MisaTorLogger
                                .warn(TAG, "setChildrenTouchAreasTouchable(anEntity, " + pTouchable + ") entity '" + touchArea + "' isn't child of the entity !");
                    }
                    iterator.remove();
                } else {
                    // An area already contained in aA() is skipped, so restoring twice does not
                    // pass the same area to a(...) a second time.
                    if (!aA().contains(touchArea)) {
                        a(touchArea);
                    }
                }
            }
        }

        // Debug-only check: counts the ButtonEntity areas in aA() whose z_2 equals anEntity, and
        // after a false call warns if any remain.
        if (MisaTorLogger.isDebugEnabled()) {
            final int currentChildrenCount = aA().size();
            int touchableButtons = 0;

            final Iterable<d> touchAreas = (Iterable<d>) aA();
            for (final d touchArea : touchAreas) {
                if ((touchArea instanceof ButtonEntity) && ((ButtonEntity) touchArea).z_2.equals(anEntity)) {
                    touchableButtons++;
                }
            }
            MisaTorLogger.debugWithTag(TAG, "setChildrenTouchAreasTouchable(anEntity, " + pTouchable + ") " + previousChildrenCount + "->" + currentChildrenCount + " touch areas in scene with "
                    + touchableButtons + " touchable buttons children of the entity: " + anEntity);

            if (!pTouchable && touchableButtons > 0 && MisaTorLogger.isWarningEnabled()) {
                MisaTorLogger.warn(TAG, "setChildrenTouchAreasTouchable(anEntity, " + pTouchable + ") KO: there is still " + touchableButtons + " TouchArea children of the entity: "
                        + anEntity);
            }
        }
    }

    /**
     * For example, (3, false) passes false to layer 3's h(...) and records the areas under it if
     * none are stored yet; (3, true) passes true and offers the recorded areas again.
     */
    public final void setLayerTouchAreasTouchableAndStore(final int pLayer, final boolean pTouchable) {
        setLayerTouchAreasEnabled(pLayer, pTouchable);
        setLayerChildrenTouchable(pLayer, pTouchable, true);
    }

    /**
     * Returns the layer's Y(); an unknown number throws NullPointerException.
     */
    public final boolean isLayerTouchable(final int pLayer) {
        return getLayer(pLayer).Y();
    }

    /**
     * After clearing, a true call has nothing to restore until a storing false call records a
     * fresh set.
     */
    public final void resetStoredTouchAreas() {
        this.childTouchAreas.clear();
        if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(TAG, "resetStoredTouchAreas() OK");
        }
    }
}
