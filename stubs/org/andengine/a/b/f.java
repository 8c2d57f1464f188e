// Stand-in for AndEngine's MusicManager: keeps the music it made and a master volume.
package org.andengine.a.b;

import java.util.ArrayList;
import java.util.List;

public class f {
    private final List<a_2> musics = new ArrayList<a_2>();
    private float masterVolume = 1f;

    void add(a_2 pMusic) {
        this.musics.add(pMusic);
    }

    /** getMasterVolume */
    public float d() {
        return this.masterVolume;
    }

    /** setMasterVolume */
    public void b(float pMasterVolume) {
        this.masterVolume = pMasterVolume;
    }
}
