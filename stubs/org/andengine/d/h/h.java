// Stand-in for AndEngine's IModifier.IModifierListener: a(item) on start, a(modifier, item) on finish.
package org.andengine.d.h;

public interface h {
    void a(Object pItem);

    void a(f pModifier, Object pItem);
}
