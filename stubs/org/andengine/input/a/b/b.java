// Stand-in for AndEngine's surface gesture detector base.
package org.andengine.input.a.b;

public abstract class b extends a {
}
