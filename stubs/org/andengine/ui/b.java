// Stand-in for AndEngine's IGameInterface.OnCreateResourcesCallback: a() onCreateResourcesFinished.
package org.andengine.ui;

public interface b {
    void a();
}
