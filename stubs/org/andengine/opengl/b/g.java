// Stand-in for AndEngine's ShaderProgram: no GL, no state.
package org.andengine.opengl.b;

public class g {
}
