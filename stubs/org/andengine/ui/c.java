// Stand-in for AndEngine's IGameInterface.OnCreateSceneCallback: a(scene) onCreateSceneFinished.
package org.andengine.ui;

public interface c {
    void a(org.andengine.c.d.f pScene);
}
