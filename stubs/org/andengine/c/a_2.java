// Stand-in for AndEngine's Entity: a real entity tree with position, scale, rotation, colour, visibility, z-index, modifiers and update handlers; nothing draws.
package org.andengine.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class a_2 implements c_2 {
    private static final Comparator<c_2> Z_INDEX_ORDER = new Comparator<c_2>() {
        @Override
        public int compare(c_2 pA, c_2 pB) {
            return Integer.compare(((a_2) pA).zIndex, ((a_2) pB).zIndex);
        }
    };

    public c_2 z_2;
    protected final List<c_2> children = new ArrayList<c_2>();
    private final List<org.andengine.d.h.f> modifiers = new ArrayList<org.andengine.d.h.f>();
    private final List<Object> updateHandlers = new ArrayList<Object>();
    protected float x;
    protected float y;
    private int zIndex;
    private float rotation;
    /**
     * A single uniform scale here; AndEngine keeps separate X and Y scales.
     */
    private float scale = 1f;
    /**
     * These centres serve both rotation and scaling here, while AndEngine keeps a separate scale
     * centre.
     */
    protected float centerX;
    protected float centerY;
    private float red = 1f;
    private float green = 1f;
    private float blue = 1f;
    private float alpha = 1f;
    private boolean visible = true;
    private boolean ignoreUpdate;
    private boolean childrenFlag = true;

    public a_2() {
        this(0, 0);
    }

    public a_2(float pX, float pY) {
        this.x = pX;
        this.y = pY;
    }

    /** Ticks this entity and its subtree unless it ignores updates (AndEngine's onUpdate). */
    public final void onUpdate(float pSecondsElapsed) {
        if (!this.ignoreUpdate) {
            b(pSecondsElapsed);
        }
    }

    /** onManagedUpdate: update handlers, entity modifiers, then the children. */
    protected void b(float pSecondsElapsed) {
        for (Object handler : new ArrayList<Object>(this.updateHandlers)) {
            if (!this.updateHandlers.contains(handler)) {
                continue;
            }
            if (handler instanceof org.andengine.b.b.d) {
                ((org.andengine.b.b.d) handler).a(pSecondsElapsed);
            } else {
                ((org.andengine.engine.handler.IUpdateHandler) handler).onUpdate(pSecondsElapsed);
            }
        }
        for (org.andengine.d.h.f modifier : new ArrayList<org.andengine.d.h.f>(this.modifiers)) {
            if (!this.modifiers.contains(modifier)) {
                continue;
            }
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                // Always removed once finished; AndEngine removes a modifier only while its
                // auto-unregister flag is on, which is the default.
                this.modifiers.remove(modifier);
            }
        }
        for (c_2 child : new ArrayList<c_2>(this.children)) {
            if (child.aa() == this) {
                ((a_2) child).onUpdate(pSecondsElapsed);
            }
        }
    }

    @Override
    public void a(c_2 pChild) {
        if (pChild.aa() != null) {
            throw new IllegalStateException("pEntity already has a parent!");
        }
        this.children.add(pChild);
        ((a_2) pChild).z_2 = this;
    }

    @Override
    public boolean b(c_2 pChild) {
        if (this.children.remove(pChild)) {
            ((a_2) pChild).z_2 = null;
            return true;
        }
        return false;
    }

    @Override
    public boolean ap() {
        return this.z_2 != null && this.z_2.b(this);
    }

    /** detachChildren */
    public void i_() {
        for (c_2 child : this.children) {
            ((a_2) child).z_2 = null;
        }
        this.children.clear();
    }

    @Override
    public void aq() {
        Collections.sort(this.children, Z_INDEX_ORDER);
    }

    @Override
    public int ao() {
        return this.children.size();
    }

    @Override
    public c_2 f(int pIndex) {
        return this.children.get(pIndex);
    }

    @Override
    public c_2 aa() {
        return this.z_2;
    }

    @Override
    public boolean Z() {
        return this.z_2 != null;
    }

    @Override
    public float ac() {
        return this.x;
    }

    @Override
    public float ad() {
        return this.y;
    }

    @Override
    public void b(float pX, float pY) {
        this.x = pX;
        this.y = pY;
    }

    @Override
    public void e(float pX) {
        this.x = pX;
    }

    @Override
    public void f(float pY) {
        this.y = pY;
    }

    @Override
    public void e(int pZIndex) {
        this.zIndex = pZIndex;
    }

    /** getZIndex */
    public int ab() {
        return this.zIndex;
    }

    @Override
    public float ae() {
        return this.rotation;
    }

    @Override
    public void g(float pRotation) {
        this.rotation = pRotation;
    }

    @Override
    public void c(float pCenterX, float pCenterY) {
        this.centerX = pCenterX;
        this.centerY = pCenterY;
    }

    /** setRotationCenterY */
    public void h(float pCenterY) {
        this.centerY = pCenterY;
    }

    /** getRotationCenterX */
    public float af() {
        return this.centerX;
    }

    /** getRotationCenterY */
    public float ag() {
        return this.centerY;
    }

    protected final float currentScale() {
        return this.scale;
    }

    /** getScaleX (by the name order: ae rotation, af/ag rotation centre, ah scale, aj..an colour) */
    public float ah() {
        return this.scale;
    }

    @Override
    public void i(float pScale) {
        this.scale = pScale;
    }

    @Override
    public void g(boolean pVisible) {
        this.visible = pVisible;
    }

    @Override
    public boolean X() {
        return this.visible;
    }

    @Override
    public void i(boolean pIgnoreUpdate) {
        this.ignoreUpdate = pIgnoreUpdate;
    }

    /** The children flag the project uses for layers (stored only). */
    public void h(boolean pFlag) {
        this.childrenFlag = pFlag;
    }

    public boolean Y() {
        return this.childrenFlag;
    }

    @Override
    public void a(float pRed, float pGreen, float pBlue) {
        this.red = pRed;
        this.green = pGreen;
        this.blue = pBlue;
    }

    @Override
    public void a(float pRed, float pGreen, float pBlue, float pAlpha) {
        a(pRed, pGreen, pBlue);
        this.alpha = pAlpha;
    }

    /** setColor(Color) */
    public void a(org.andengine.d.d.a pColor) {
        this.red = pColor.getRed();
        this.green = pColor.getGreen();
        this.blue = pColor.getBlue();
        this.alpha = pColor.e();
    }

    @Override
    public void a_(float pAlpha) {
        this.alpha = pAlpha;
    }

    public float am() {
        return this.alpha;
    }

    @Override
    public float aj() {
        return this.red;
    }

    @Override
    public float ak() {
        return this.green;
    }

    @Override
    public float al() {
        return this.blue;
    }

    public org.andengine.d.d.a an() {
        return new org.andengine.d.d.a(this.red, this.green, this.blue, this.alpha);
    }

    @Override
    public void a(org.andengine.d.h.f pModifier) {
        this.modifiers.add(pModifier);
    }

    /** unregisterEntityModifier */
    public boolean b(org.andengine.d.h.f pModifier) {
        return this.modifiers.remove(pModifier);
    }

    @Override
    public void a(org.andengine.c.a.k pMatcher) {
        for (org.andengine.d.h.f modifier : new ArrayList<org.andengine.d.h.f>(this.modifiers)) {
            if (pMatcher.a(modifier)) {
                this.modifiers.remove(modifier);
            }
        }
    }

    @Override
    public void ar() {
        this.modifiers.clear();
    }

    @Override
    public void a(org.andengine.b.b.d pUpdateHandler) {
        this.updateHandlers.add(pUpdateHandler);
    }

    public void a(org.andengine.engine.handler.IUpdateHandler pUpdateHandler) {
        this.updateHandlers.add(pUpdateHandler);
    }

    @Override
    public boolean b(org.andengine.b.b.d pUpdateHandler) {
        return this.updateHandlers.remove(pUpdateHandler);
    }

    @Override
    public void as() {
        this.updateHandlers.clear();
    }

    /** reset: visible, updating, no rotation, scale 1, white and opaque; modifiers, update handlers and children reset too. */
    public void h_() {
        this.visible = true;
        this.ignoreUpdate = false;
        this.rotation = 0;
        this.scale = 1;
        a(1, 1, 1, 1);
        for (org.andengine.d.h.f modifier : this.modifiers) {
            modifier.reset();
        }
        for (Object handler : this.updateHandlers) {
            if (handler instanceof org.andengine.b.b.d) {
                ((org.andengine.b.b.d) handler).h_();
            } else {
                ((org.andengine.engine.handler.IUpdateHandler) handler).reset();
            }
        }
        for (c_2 child : this.children) {
            ((a_2) child).h_();
        }
    }

    /** Maps a point of this entity's own space into its parent's space. */
    protected final float[] toParent(float pX, float pY) {
        // No skew is applied here, unlike AndEngine's entity transform.
        float lx = (pX - this.centerX) * this.scale;
        float ly = (pY - this.centerY) * this.scale;
        if (this.rotation != 0) {
            double rad = Math.toRadians(this.rotation);
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            float rx = lx * cos - ly * sin;
            ly = lx * sin + ly * cos;
            lx = rx;
        }
        return new float[] { lx + this.centerX + this.x, ly + this.centerY + this.y };
    }

    /** Maps a point of the parent's space into this entity's own space. */
    protected final float[] fromParent(float pX, float pY) {
        float lx = pX - this.x - this.centerX;
        float ly = pY - this.y - this.centerY;
        if (this.rotation != 0) {
            double rad = Math.toRadians(-this.rotation);
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            float rx = lx * cos - ly * sin;
            ly = lx * sin + ly * cos;
            lx = rx;
        }
        float s = this.scale == 0 ? 1 : this.scale;
        return new float[] { lx / s + this.centerX, ly / s + this.centerY };
    }

    /** convertLocalToSceneCoordinates(float[]) */
    public float[] a(float[] pLocal) {
        float[] point = toParent(pLocal[0], pLocal[1]);
        if (this.z_2 != null) {
            point = ((a_2) this.z_2).a(point);
        }
        pLocal[0] = point[0];
        pLocal[1] = point[1];
        return pLocal;
    }

    /** convertSceneToLocalCoordinates(float[]) */
    @Override
    public float[] b(float[] pScene) {
        final float[] point = g(pScene[0], pScene[1]);
        pScene[0] = point[0];
        pScene[1] = point[1];
        return pScene;
    }

    @Override
    public float[] g(float pSceneX, float pSceneY) {
        float[] point = this.z_2 != null ? this.z_2.g(pSceneX, pSceneY) : new float[] { pSceneX, pSceneY };
        return fromParent(point[0], point[1]);
    }
}
