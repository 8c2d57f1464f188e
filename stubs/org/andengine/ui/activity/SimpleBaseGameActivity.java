// Stand-in for AndEngine's SimpleBaseGameActivity: f() creates the resources, g() the scene.
package org.andengine.ui.activity;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {
    /** onCreateResources */
    public abstract void f();

    /** onCreateScene */
    public abstract org.andengine.c.d.f g();

    @Override
    public final void a(org.andengine.ui.b pOnCreateResourcesCallback) {
        f();
        pOnCreateResourcesCallback.a();
    }

    @Override
    public final void a(org.andengine.ui.c pOnCreateSceneCallback) {
        pOnCreateSceneCallback.a(g());
    }

    @Override
    public final void a(org.andengine.ui.d pOnPopulateSceneCallback) {
        pOnPopulateSceneCallback.a();
    }

    /** getTextureManager */
    public org.andengine.opengl.c.e w() {
        return this.e_3.g();
    }
}
