// Stand-in for AndEngine's IEntityModifier.IEntityModifierListener.
package org.andengine.c.a;

public interface j extends org.andengine.d.h.h {
}
