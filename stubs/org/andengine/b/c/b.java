// Stand-in for AndEngine's EngineOptions: orientation, resolution policy, camera and audio options (g).
package org.andengine.b.c;

public class b {
    public final c g = new c();
    private final e screenOrientation;
    private final org.andengine.b.c.a.c resolutionPolicy;
    private final org.andengine.b.a.a_2 camera;

    public b(e pScreenOrientation, org.andengine.b.c.a.c pResolutionPolicy, org.andengine.b.a.a_2 pCamera) {
        this.screenOrientation = pScreenOrientation;
        this.resolutionPolicy = pResolutionPolicy;
        this.camera = pCamera;
    }

    public org.andengine.b.a.a_2 getCamera() {
        return this.camera;
    }
}
