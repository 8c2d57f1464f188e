// Stand-in for the music load listener: a(music) when loaded, a(what, extra) on a player error.
package org.andengine.a.b;

public interface e {
    void a(a_2 pMusic);

    boolean a(int pWhat, int pExtra);
}
