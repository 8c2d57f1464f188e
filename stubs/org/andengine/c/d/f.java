// Stand-in for AndEngine's Scene: an entity tree root with registered touch areas and a child scene; touches reach the child scene first, then the areas in registration order.
package org.andengine.c.d;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class f extends org.andengine.c.a_2 {
    public boolean T = true;
    public boolean U;
    public boolean V;
    private final List<d> touchAreas = new ArrayList<d>();
    private final SparseArray<d> touchAreaBindings = new SparseArray<d>();
    private f childScene;

    public f() {
        super();
    }

    @Override
    protected void b(float pSecondsElapsed) {
        super.b(pSecondsElapsed);
        if (this.childScene != null) {
            this.childScene.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * onSceneTouchEvent: the child scene first, then each registered touch area containing the point, first registered
     * first (AndEngine's default back-to-front traversal), until one returns true. With U (binding on down) set, the area that took a down keeps getting that
     * pointer's moves and its up or cancel, wherever they land.
     */
    public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent) {
        if (this.childScene != null && this.childScene.a(pSceneTouchEvent)) {
            return true;
        }
        final int pointerId = pSceneTouchEvent.d();
        if (!pSceneTouchEvent.f()) {
            final d boundArea = this.touchAreaBindings.get(pointerId);
            if (pSceneTouchEvent.g() || pSceneTouchEvent.i()) {
                this.touchAreaBindings.remove(pointerId);
            }
            if (boundArea != null) {
                return onAreaTouched(boundArea, pSceneTouchEvent);
            }
        }
        final float sceneX = pSceneTouchEvent.b();
        final float sceneY = pSceneTouchEvent.c();
        for (int i = 0; i < this.touchAreas.size(); i++) {
            final d area = this.touchAreas.get(i);
            if (area.a(sceneX, sceneY) && onAreaTouched(area, pSceneTouchEvent)) {
                if (this.U && pSceneTouchEvent.f()) {
                    this.touchAreaBindings.put(pointerId, area);
                }
                return true;
            }
        }
        return false;
    }

    private static boolean onAreaTouched(d pArea, org.andengine.input.a.a_2 pSceneTouchEvent) {
        final float[] local = pArea instanceof org.andengine.c.c_2
                ? ((org.andengine.c.c_2) pArea).g(pSceneTouchEvent.b(), pSceneTouchEvent.c())
                : new float[] { pSceneTouchEvent.b(), pSceneTouchEvent.c() };
        return pArea.a(pSceneTouchEvent, local[0], local[1]);
    }

    /** registerTouchArea */
    public void a(d pTouchArea) {
        this.touchAreas.add(pTouchArea);
    }

    /** unregisterTouchArea */
    public boolean b(d pTouchArea) {
        final int index = this.touchAreaBindings.indexOfValue(pTouchArea);
        if (index >= 0) {
            this.touchAreaBindings.removeAt(index);
        }
        return this.touchAreas.remove(pTouchArea);
    }

    /** unregisterTouchAreas(matcher) */
    public boolean a(e pMatcher) {
        boolean removed = false;
        for (d area : new ArrayList<d>(this.touchAreas)) {
            if (pMatcher.a(area)) {
                removed |= this.touchAreas.remove(area);
            }
        }
        return removed;
    }

    /** getTouchAreas */
    public List<d> aA() {
        return this.touchAreas;
    }

    /** setChildScene */
    public void a(f pChildScene) {
        this.childScene = pChildScene;
    }

    /** getChildScene */
    public f ay() {
        return this.childScene;
    }

    /** clearChildScene */
    public void az() {
        this.childScene = null;
    }
}
