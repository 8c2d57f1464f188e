package com.misator.engine.andengine.activities;

import com.misator.engine.andengine.scenes.HostScene;

/**
 * Test-only host: the project's one BaseActivity is the game's launcher, so the engine tests run in
 * this bare one (480x800 camera, an empty first scene).
 */
public class HostActivity extends BaseActivity {

    public HostActivity() {
        this(HostScene.class);
    }

    protected HostActivity(Class pSceneClass) {
        super(pSceneClass);
    }

    @Override
    public org.andengine.b.c.b j() {
        return new org.andengine.b.c.b(org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.c(480, 800),
                new org.andengine.b.a.a_2(480, 800));
    }

    @Override
    public void a(org.andengine.ui.b pOnCreateResourcesCallback) {
        pOnCreateResourcesCallback.a();
    }

    @Override
    public void a(org.andengine.ui.c pOnCreateSceneCallback) {
        pOnCreateSceneCallback.a(new org.andengine.c.d.f());
    }
}
