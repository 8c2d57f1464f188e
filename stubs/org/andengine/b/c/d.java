// Stand-in for AndEngine's Sound/MusicOptions (never named by the project): a needs-audio flag (a) and a stream count (b).
package org.andengine.b.c;

public class d {
    public boolean a;
    public int b = 5;
}
