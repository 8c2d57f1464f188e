// Stand-in for AndEngine's MusicManager: keeps the music it made.
package org.andengine.a.b;

import java.util.ArrayList;
import java.util.List;

public class f {
    private final List<a_2> musics = new ArrayList<a_2>();

    void add(a_2 pMusic) {
        this.musics.add(pMusic);
    }

    public List<a_2> getMusics() {
        return this.musics;
    }
}
