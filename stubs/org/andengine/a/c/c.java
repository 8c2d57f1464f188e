// Stand-in for AndEngine's SoundManager: keeps the sounds it made.
package org.andengine.a.c;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final List<a_2> sounds = new ArrayList<a_2>();

    void add(a_2 pSound) {
        this.sounds.add(pSound);
    }
}
