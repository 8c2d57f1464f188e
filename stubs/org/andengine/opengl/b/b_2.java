// Stand-in for AndEngine's PositionColorTextureCoordinatesShaderProgram singleton.
package org.andengine.opengl.b;

/**
 * Like AndEngine's getInstance, a() lazily creates one shared instance, but this stub holds no
 * shader program and makes no GL calls.
 */
public class b_2 extends g {
    private static b_2 instance;

    /** getInstance */
    public static g a() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }
}
