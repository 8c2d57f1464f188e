// Stand-in for AndEngine's AudioOptions (never named by the project): sound options (a) and music options (b).
package org.andengine.b.c;

public class c {
    public final d a = new d();
    public final d b = new d();
}
