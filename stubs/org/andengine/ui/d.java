// Stand-in for AndEngine's IGameInterface.OnPopulateSceneCallback: a() onPopulateSceneFinished.
package org.andengine.ui;

public interface d {
    void a();
}
