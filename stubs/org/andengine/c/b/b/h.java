// Stand-in for one of AndEngine's particle initializers (no settings): kept by the particle system, never run.
package org.andengine.c.b.b;

public class h {
    public h() {
    }
}
