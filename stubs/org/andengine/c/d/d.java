// Stand-in for AndEngine's ITouchArea: contains(sceneX, sceneY) and onAreaTouched(event, localX, localY).
package org.andengine.c.d;

public interface d {
    boolean a(float pSceneX, float pSceneY);

    boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
