// Stand-in for AndEngine's IEntityModifier.IEntityModifierMatcher.
package org.andengine.c.a;

public interface k {
    boolean a(Object pModifier);
}
