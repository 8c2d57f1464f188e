// Stand-in for AndEngine's Camera: the visible scene size, used to map surface touches into scene coordinates.
package org.andengine.b.a;

public class a_2 {
    private final float width;
    private final float height;

    public a_2(float pWidth, float pHeight) {
        this.width = pWidth;
        this.height = pHeight;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    /** Maps a point of a surface of the given size into scene coordinates (unchanged while the surface or the camera has no size). */
    public float[] toSceneCoordinates(float pSurfaceX, float pSurfaceY, int pSurfaceWidth, int pSurfaceHeight) {
        if (pSurfaceWidth <= 0 || pSurfaceHeight <= 0 || this.width <= 0 || this.height <= 0) {
            return new float[] { pSurfaceX, pSurfaceY };
        }
        return new float[] { pSurfaceX * this.width / pSurfaceWidth, pSurfaceY * this.height / pSurfaceHeight };
    }
}
