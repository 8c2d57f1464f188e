// Stand-in for AndEngine's DrawType.
package org.andengine.opengl.d;

public enum a_2 {
    STATIC
}
