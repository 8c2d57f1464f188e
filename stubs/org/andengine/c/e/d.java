// Stand-in for AndEngine's IShape: an entity that is also a touch area.
package org.andengine.c.e;

public interface d extends org.andengine.c.c_2, org.andengine.c.d.d {
}
