// Stand-in for AndEngine's IAreaShape.
package org.andengine.c.e;

public interface b extends d {
}
