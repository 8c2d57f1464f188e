// Stand-in for one of AndEngine's particle modifiers (no settings): kept by the particle system, never run.
package org.andengine.c.b.c;

public class d {
    public d() {
    }
}
