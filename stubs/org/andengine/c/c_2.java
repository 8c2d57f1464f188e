// Stand-in for AndEngine's IEntity: the entity-tree contract (children, position, colour, modifiers, update handlers).
package org.andengine.c;

/**
 * Declares fewer methods than AndEngine's IEntity; alpha and scale getters appear only on the
 * entity class.
 */
public interface c_2 {
    void a(c_2 pChild);

    boolean b(c_2 pChild);

    boolean ap();

    void aq();

    int ao();

    c_2 f(int pIndex);

    c_2 aa();

    boolean Z();

    float ac();

    float ad();

    void b(float pX, float pY);

    void e(float pX);

    void f(float pY);

    void e(int pZIndex);

    float ae();

    void g(float pRotation);

    void c(float pCenterX, float pCenterY);

    void i(float pScale);

    void g(boolean pVisible);

    boolean X();

    void i(boolean pIgnoreUpdate);

    void a(float pRed, float pGreen, float pBlue);

    void a(float pRed, float pGreen, float pBlue, float pAlpha);

    void a_(float pAlpha);

    float aj();

    float ak();

    float al();

    void a(org.andengine.d.h.f pModifier);

    void a(org.andengine.c.a.k pMatcher);

    void ar();

    void a(org.andengine.b.b.d pUpdateHandler);

    boolean b(org.andengine.b.b.d pUpdateHandler);

    void as();

    float[] b(float[] pScene);

    float[] g(float pSceneX, float pSceneY);
}
